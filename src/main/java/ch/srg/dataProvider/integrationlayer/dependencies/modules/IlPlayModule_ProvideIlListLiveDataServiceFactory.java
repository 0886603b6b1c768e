/*
 * Creates IlListLiveDataService by asking retrofitProvider for a Retrofit and passing it to the
 * module's provideIlListLiveDataService. No state is kept between calls, so each get() resolves
 * the Retrofit and creates the service anew.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.IlListLiveDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlPlayModule_ProvideIlListLiveDataServiceFactory implements Factory<IlListLiveDataService> {
  private final IlPlayModule module;

  private final Provider<Retrofit> retrofitProvider;

  public IlPlayModule_ProvideIlListLiveDataServiceFactory(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IlListLiveDataService get() {
    // If the module method returns null, checkNotNull throws NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideIlListLiveDataService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method with the same arguments as the constructor.
   */
  public static Factory<IlListLiveDataService> create(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    return new IlPlayModule_ProvideIlListLiveDataServiceFactory(module, retrofitProvider);
  }
}

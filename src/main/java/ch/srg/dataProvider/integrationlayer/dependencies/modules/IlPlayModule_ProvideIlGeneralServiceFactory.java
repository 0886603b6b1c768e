/*
 * Produces IlGeneralService by passing the Retrofit from retrofitProvider into the module's
 * provideIlGeneralService. The instance is not kept here, so each get() creates the service again
 * from whatever Retrofit the provider yields.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.IlGeneralService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlPlayModule_ProvideIlGeneralServiceFactory implements Factory<IlGeneralService> {
  private final IlPlayModule module;

  private final Provider<Retrofit> retrofitProvider;

  public IlPlayModule_ProvideIlGeneralServiceFactory(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IlGeneralService get() {
    // Null from the module method surfaces here as a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.provideIlGeneralService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor.
   */
  public static Factory<IlGeneralService> create(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    return new IlPlayModule_ProvideIlGeneralServiceFactory(module, retrofitProvider);
  }
}

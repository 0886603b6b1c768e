/*
 * Supplies an IlByUrnLiveDataService by calling IlPlayModule.providerIlByUrnLiveDataService with a
 * Retrofit instance taken from the injected provider on each get call. The constructor and the
 * static create method build the same factory, and neither reads the provider until get runs.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.IlByUrnLiveDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlPlayModule_ProviderIlByUrnLiveDataServiceFactory
    implements Factory<IlByUrnLiveDataService> {
  private final IlPlayModule module;

  private final Provider<Retrofit> retrofitProvider;

  public IlPlayModule_ProviderIlByUrnLiveDataServiceFactory(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IlByUrnLiveDataService get() {
    // If the module method returns null, this throws a NullPointerException with the message
    // below, so callers never receive a null service.
    return Preconditions.checkNotNull(
        module.providerIlByUrnLiveDataService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlByUrnLiveDataService> create(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    return new IlPlayModule_ProviderIlByUrnLiveDataServiceFactory(module, retrofitProvider);
  }
}

/*
 * Supplies an IlListService by passing the Retrofit instance from its provider to
 * IlPlayModule.providerIlListService each time get is called. Nothing is cached here, so every
 * call asks the module again.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.IlListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlPlayModule_ProviderIlListServiceFactory implements Factory<IlListService> {
  private final IlPlayModule module;

  private final Provider<Retrofit> retrofitProvider;

  public IlPlayModule_ProviderIlListServiceFactory(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IlListService get() {
    // Rejects a null service from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providerIlListService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlListService> create(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    return new IlPlayModule_ProviderIlListServiceFactory(module, retrofitProvider);
  }
}

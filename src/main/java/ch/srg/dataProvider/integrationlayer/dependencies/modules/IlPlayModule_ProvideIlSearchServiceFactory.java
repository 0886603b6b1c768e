/*
 * Yields IlSearchService by passing the Retrofit from retrofitProvider to the module's
 * provideIlSearchService. Nothing is cached, so each get() builds the service again.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlPlayModule_ProvideIlSearchServiceFactory implements Factory<IlSearchService> {
  private final IlPlayModule module;

  private final Provider<Retrofit> retrofitProvider;

  public IlPlayModule_ProvideIlSearchServiceFactory(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IlSearchService get() {
    // A null result from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideIlSearchService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<IlSearchService> create(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    return new IlPlayModule_ProvideIlSearchServiceFactory(module, retrofitProvider);
  }
}

/*
 * Supplies MediaHitCountService by passing the Retrofit from retrofitProvider to
 * IlModule.provideMediaHitCountService on each get(). A null result is rejected with a
 * NullPointerException.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.MediaHitCountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlModule_ProvideMediaHitCountServiceFactory
    implements Factory<MediaHitCountService> {
  private final IlModule module;

  /**
   * This should supply the Retrofit named withBu in IlModule, so hit-count URLs resolve against
   * the base URL that includes the business unit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public IlModule_ProvideMediaHitCountServiceFactory(
      IlModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MediaHitCountService get() {
    // A new service interface is created from the Retrofit on every call.
    return Preconditions.checkNotNull(
        module.provideMediaHitCountService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaHitCountService> create(
      IlModule module, Provider<Retrofit> retrofitProvider) {
    return new IlModule_ProvideMediaHitCountServiceFactory(module, retrofitProvider);
  }
}

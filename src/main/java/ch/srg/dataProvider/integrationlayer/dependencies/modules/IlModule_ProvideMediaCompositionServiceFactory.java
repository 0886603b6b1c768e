/*
 * Supplies IlMediaCompositionService by passing the Retrofit from retrofitProvider to
 * IlModule.provideMediaCompositionService on each get(). A null result is rejected with a
 * NullPointerException.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlModule_ProvideMediaCompositionServiceFactory
    implements Factory<IlMediaCompositionService> {
  private final IlModule module;

  /**
   * This should supply the Retrofit that IlModule binds under the name base, which is the one the
   * module method expects.
   */
  private final Provider<Retrofit> retrofitProvider;

  public IlModule_ProvideMediaCompositionServiceFactory(
      IlModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IlMediaCompositionService get() {
    // The Retrofit is fetched and a service interface is created again on every call.
    return Preconditions.checkNotNull(
        module.provideMediaCompositionService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlMediaCompositionService> create(
      IlModule module, Provider<Retrofit> retrofitProvider) {
    return new IlModule_ProvideMediaCompositionServiceFactory(module, retrofitProvider);
  }
}

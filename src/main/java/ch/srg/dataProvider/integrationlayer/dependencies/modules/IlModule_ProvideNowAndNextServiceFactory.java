/*
 * Supplies NowAndNextService by passing the Retrofit from retrofitProvider to
 * IlModule.provideNowAndNextService on each get(). A null result is rejected with a
 * NullPointerException.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.NowAndNextService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlModule_ProvideNowAndNextServiceFactory implements Factory<NowAndNextService> {
  private final IlModule module;

  /**
   * This should supply the Retrofit named base in IlModule, which is the one the module method
   * expects.
   */
  private final Provider<Retrofit> retrofitProvider;

  public IlModule_ProvideNowAndNextServiceFactory(
      IlModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NowAndNextService get() {
    // The Retrofit is fetched and a service interface is created anew whenever this get() runs.
    return Preconditions.checkNotNull(
        module.provideNowAndNextService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NowAndNextService> create(
      IlModule module, Provider<Retrofit> retrofitProvider) {
    return new IlModule_ProvideNowAndNextServiceFactory(module, retrofitProvider);
  }
}

/*
 * Supplies IlByUrnService on demand by pulling a Retrofit from its provider and passing it to the
 * module's provideIlByUrnService. Nothing is cached, so each get() repeats both steps.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IlPlayModule_ProvideIlByUrnServiceFactory implements Factory<IlByUrnService> {
  private final IlPlayModule module;

  private final Provider<Retrofit> retrofitProvider;

  public IlPlayModule_ProvideIlByUrnServiceFactory(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IlByUrnService get() {
    // A null returned by the module method becomes a NullPointerException with the message below,
    // instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideIlByUrnService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<IlByUrnService> create(
      IlPlayModule module, Provider<Retrofit> retrofitProvider) {
    return new IlPlayModule_ProvideIlByUrnServiceFactory(module, retrofitProvider);
  }
}

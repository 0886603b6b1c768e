/*
 * Factory that builds the OkHttpClient. On every get() it pulls a builder from builderProvider and
 * passes it to the module's provideHttpClient. A null result from the module throws a
 * NullPointerException with the given message.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class IlModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final IlModule module;

  /**
   * The builder comes through a Provider, so it is obtained only when get() runs and not when the
   * factory is made.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public IlModule_ProvideHttpClientFactory(IlModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // Whether repeated get() calls share a client depends on how the caller scopes this factory,
    // because nothing here caches the result.
    return Preconditions.checkNotNull(
        module.provideHttpClient(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(IlModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new IlModule_ProvideHttpClientFactory(module, builderProvider);
  }
}

/*
 * Supplies AkamaiTokenDataProvider. Each get() first pulls a TokenService from
 * tokenServiceProvider, then passes it to IlModule.provideAkamaiTokenDataProvider. A null result
 * is rejected with a NullPointerException.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.dataProvider.integrationlayer.requests.TokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlModule_ProvideAkamaiTokenDataProviderFactory implements Factory<AkamaiTokenDataProvider> {
  private final IlModule module;

  private final Provider<TokenService> tokenServiceProvider;

  public IlModule_ProvideAkamaiTokenDataProviderFactory(
      IlModule module, Provider<TokenService> tokenServiceProvider) {
    this.module = module;
    this.tokenServiceProvider = tokenServiceProvider;
  }

  @Override
  public AkamaiTokenDataProvider get() {
    // The TokenService is fetched again on every get(), so whether a fresh Retrofit service is
    // built depends on how the supplied provider is bound.
    return Preconditions.checkNotNull(
        module.provideAkamaiTokenDataProvider(tokenServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AkamaiTokenDataProvider> create(
      IlModule module, Provider<TokenService> tokenServiceProvider) {
    // Static entry point that does the same as the constructor.
    return new IlModule_ProvideAkamaiTokenDataProviderFactory(module, tokenServiceProvider);
  }
}

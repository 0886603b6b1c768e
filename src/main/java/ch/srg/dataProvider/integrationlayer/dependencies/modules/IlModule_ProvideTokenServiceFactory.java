/*
 * Supplies TokenService. Each get() pulls an SRGUrlFactory and an OkHttpClient from their
 * providers and passes them to IlModule.provideTokenService, which builds its own Retrofit against
 * the token base URL. A null result is rejected with a NullPointerException.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.requests.TokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class IlModule_ProvideTokenServiceFactory implements Factory<TokenService> {
  private final IlModule module;

  /**
   * Only the factory's getTokenBaseUrl is used downstream.
   */
  private final Provider<SRGUrlFactory> urlFactoryProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public IlModule_ProvideTokenServiceFactory(
      IlModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public TokenService get() {
    // Both providers are queried and a complete Retrofit plus service interface is built again
    // every time this runs, so repeated get() calls repeat that whole construction.
    return Preconditions.checkNotNull(
        module.provideTokenService(urlFactoryProvider.get(), httpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TokenService> create(
      IlModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new IlModule_ProvideTokenServiceFactory(module, urlFactoryProvider, httpClientProvider);
  }
}

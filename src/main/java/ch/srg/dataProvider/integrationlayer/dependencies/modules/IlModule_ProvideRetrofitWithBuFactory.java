/*
 * Supplies the Retrofit bound under the name withBu. Each get() pulls an SRGUrlFactory and an
 * OkHttpClient from their providers and passes them to IlModule.provideRetrofitWithBu, throwing a
 * NullPointerException if the module returns null.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class IlModule_ProvideRetrofitWithBuFactory implements Factory<Retrofit> {
  private final IlModule module;

  private final Provider<SRGUrlFactory> urlFactoryProvider;

  /**
   * The client comes from its own provider, so this Retrofit uses whatever OkHttpClient that
   * binding yields and shares its interceptors with the base Retrofit.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public IlModule_ProvideRetrofitWithBuFactory(
      IlModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // A new Retrofit is built on every call, using the URL factory's getIlBaseUrlWithBu.
    return Preconditions.checkNotNull(
        module.provideRetrofitWithBu(urlFactoryProvider.get(), httpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      IlModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new IlModule_ProvideRetrofitWithBuFactory(module, urlFactoryProvider, httpClientProvider);
  }
}

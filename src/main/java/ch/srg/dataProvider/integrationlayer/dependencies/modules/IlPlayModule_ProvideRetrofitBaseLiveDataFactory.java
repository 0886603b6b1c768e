/*
 * Produces the Retrofit on the plain base URL that also carries LiveDataCallAdapterFactory, by
 * passing the URL factory and HTTP client from their providers to provideRetrofitBaseLiveData.
 * Both providers are consulted on each get(), and no Retrofit is stored.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class IlPlayModule_ProvideRetrofitBaseLiveDataFactory implements Factory<Retrofit> {
  private final IlPlayModule module;

  private final Provider<SRGUrlFactory> urlFactoryProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public IlPlayModule_ProvideRetrofitBaseLiveDataFactory(
      IlPlayModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // URL factory first, then client; if the module returns null, NullPointerException is thrown
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideRetrofitBaseLiveData(urlFactoryProvider.get(), httpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards its arguments to the constructor.
   */
  public static Factory<Retrofit> create(
      IlPlayModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new IlPlayModule_ProvideRetrofitBaseLiveDataFactory(module, urlFactoryProvider, httpClientProvider);
  }
}

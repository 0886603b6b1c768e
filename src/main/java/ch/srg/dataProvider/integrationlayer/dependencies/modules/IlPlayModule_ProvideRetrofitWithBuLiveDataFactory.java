/*
 * Produces the Retrofit rooted at the with-BU URL with LiveDataCallAdapterFactory, by passing the
 * URL factory and HTTP client from their providers to provideRetrofitWithBuLiveData. Nothing is
 * cached, so each get() resolves both providers and builds a new Retrofit.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class IlPlayModule_ProvideRetrofitWithBuLiveDataFactory implements Factory<Retrofit> {
  private final IlPlayModule module;

  private final Provider<SRGUrlFactory> urlFactoryProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public IlPlayModule_ProvideRetrofitWithBuLiveDataFactory(
      IlPlayModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The URL factory is resolved before the client. A null Retrofit from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRetrofitWithBuLiveData(urlFactoryProvider.get(), httpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same arguments as the constructor, passed straight through.
   */
  public static Factory<Retrofit> create(
      IlPlayModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new IlPlayModule_ProvideRetrofitWithBuLiveDataFactory(module, urlFactoryProvider, httpClientProvider);
  }
}

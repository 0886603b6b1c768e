/*
 * Produces the Retrofit rooted at the with-BU URL without a LiveData adapter, by calling the
 * module's provideRetrofitWithBu with the URL factory and HTTP client from their providers. Each
 * get() resolves both again and builds a new Retrofit.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class IlPlayModule_ProvideRetrofitWithBuFactory implements Factory<Retrofit> {
  private final IlPlayModule module;

  private final Provider<SRGUrlFactory> urlFactoryProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public IlPlayModule_ProvideRetrofitWithBuFactory(
      IlPlayModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The two providers are resolved in argument order; a null Retrofit from the module becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRetrofitWithBu(urlFactoryProvider.get(), httpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<Retrofit> create(
      IlPlayModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new IlPlayModule_ProvideRetrofitWithBuFactory(module, urlFactoryProvider, httpClientProvider);
  }
}

/*
 * Produces the Retrofit built on the plain base URL without a LiveData adapter, through the
 * module's provideRetrofitBase. The URL factory and HTTP client come from separate providers and
 * are resolved on each get(). The Retrofit is not cached here.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The Factory<Retrofit> type alone does not tell the four Retrofit bindings apart; only the class
 * name and the module method it calls do.
 */
public final class IlPlayModule_ProvideRetrofitBaseFactory implements Factory<Retrofit> {
  private final IlPlayModule module;

  private final Provider<SRGUrlFactory> urlFactoryProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public IlPlayModule_ProvideRetrofitBaseFactory(
      IlPlayModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // URL factory is resolved before the HTTP client; a null Retrofit throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideRetrofitBase(urlFactoryProvider.get(), httpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards to the constructor.
   */
  public static Factory<Retrofit> create(
      IlPlayModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new IlPlayModule_ProvideRetrofitBaseFactory(module, urlFactoryProvider, httpClientProvider);
  }
}

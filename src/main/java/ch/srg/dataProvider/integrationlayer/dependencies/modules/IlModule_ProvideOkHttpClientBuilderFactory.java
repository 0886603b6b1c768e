/*
 * Supplies OkHttpClient.Builder by pulling a Context and an Application from their providers and
 * passing both to IlModule.provideOkHttpClientBuilder. A null result is rejected with a
 * NullPointerException.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class IlModule_ProvideOkHttpClientBuilderFactory
    implements Factory<OkHttpClient.Builder> {
  private final IlModule module;

  /**
   * The Context determines the cache directory, and the Application feeds the user-agent string.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Application> applicationProvider;

  public IlModule_ProvideOkHttpClientBuilderFactory(
      IlModule module, Provider<Context> contextProvider, Provider<Application> applicationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    // Each get() runs provideOkHttpClientBuilder again, creating a new builder, new interceptors
    // and a new Cache object on the same play_cache directory.
    return Preconditions.checkNotNull(
        module.provideOkHttpClientBuilder(contextProvider.get(), applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient.Builder> create(
      IlModule module,
      Provider<Context> contextProvider,
      Provider<Application> applicationProvider) {
    return new IlModule_ProvideOkHttpClientBuilderFactory(
        module, contextProvider, applicationProvider);
  }
}

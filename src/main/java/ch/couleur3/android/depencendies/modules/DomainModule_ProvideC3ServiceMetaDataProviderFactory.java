/*
 * Dagger factory that builds a C3ServiceMetaDataProvider from DomainModule. get passes the module
 * and the Context provider to the static provideInstance, which resolves the Context and calls the
 * static proxy. The proxy invokes provideC3ServiceMetaDataProvider and rejects a null result.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.service.C3ServiceMetaDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideC3ServiceMetaDataProviderFactory
    implements Factory<C3ServiceMetaDataProvider> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideC3ServiceMetaDataProviderFactory(
      DomainModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public C3ServiceMetaDataProvider get() {
    return provideInstance(module, contextProvider);
  }

  public static C3ServiceMetaDataProvider provideInstance(
      DomainModule module, Provider<Context> contextProvider) {
    // A Context is fetched from the provider on every call and nothing is cached, so each get
    // builds through the module again.
    return proxyProvideC3ServiceMetaDataProvider(module, contextProvider.get());
  }

  public static DomainModule_ProvideC3ServiceMetaDataProviderFactory create(
      DomainModule module, Provider<Context> contextProvider) {
    return new DomainModule_ProvideC3ServiceMetaDataProviderFactory(module, contextProvider);
  }

  public static C3ServiceMetaDataProvider proxyProvideC3ServiceMetaDataProvider(
      DomainModule instance, Context context) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(
        instance.provideC3ServiceMetaDataProvider(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

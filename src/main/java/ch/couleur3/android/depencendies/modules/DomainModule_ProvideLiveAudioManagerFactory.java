/*
 * Dagger factory for LiveAudioManager. get delegates to the static provideInstance, which pulls a
 * Context from the injected provider and hands it to DomainModule.provideLiveAudioManager through
 * the static proxy. A null result is rejected.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.service.LiveAudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideLiveAudioManagerFactory
    implements Factory<LiveAudioManager> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideLiveAudioManagerFactory(
      DomainModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LiveAudioManager get() {
    return provideInstance(module, contextProvider);
  }

  public static LiveAudioManager provideInstance(
      DomainModule module, Provider<Context> contextProvider) {
    // The Context is resolved at each call and no result is kept, so every get goes back to the
    // module.
    return proxyProvideLiveAudioManager(module, contextProvider.get());
  }

  public static DomainModule_ProvideLiveAudioManagerFactory create(
      DomainModule module, Provider<Context> contextProvider) {
    return new DomainModule_ProvideLiveAudioManagerFactory(module, contextProvider);
  }

  public static LiveAudioManager proxyProvideLiveAudioManager(
      DomainModule instance, Context context) {
    // NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(
        instance.provideLiveAudioManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory for SpotifyRepository. get forwards to provideInstance, which takes a Context
 * from the injected provider and passes it through the static proxy to
 * DomainModule.provideSpotifyRepository. A null result is refused.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.repository.SpotifyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideSpotifyRepositoryFactory
    implements Factory<SpotifyRepository> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideSpotifyRepositoryFactory(
      DomainModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SpotifyRepository get() {
    return provideInstance(module, contextProvider);
  }

  public static SpotifyRepository provideInstance(
      DomainModule module, Provider<Context> contextProvider) {
    // Context and repository are obtained again on each call; nothing is held between calls.
    return proxyProvideSpotifyRepository(module, contextProvider.get());
  }

  public static DomainModule_ProvideSpotifyRepositoryFactory create(
      DomainModule module, Provider<Context> contextProvider) {
    return new DomainModule_ProvideSpotifyRepositoryFactory(module, contextProvider);
  }

  public static SpotifyRepository proxyProvideSpotifyRepository(
      DomainModule instance, Context context) {
    // A null from the module raises NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSpotifyRepository(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

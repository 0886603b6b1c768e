/*
 * Dagger factory for SekikiRepository. get runs provideInstance, which takes a Context from
 * contextProvider and passes it, via the static proxy, to DomainModule.provideSekikiRepository.
 * create builds the factory from the same two inputs.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.repository.sekiki.SekikiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideSekikiRepositoryFactory
    implements Factory<SekikiRepository> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideSekikiRepositoryFactory(
      DomainModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SekikiRepository get() {
    return provideInstance(module, contextProvider);
  }

  public static SekikiRepository provideInstance(
      DomainModule module, Provider<Context> contextProvider) {
    // No caching here: each call resolves a fresh Context and asks the module again.
    return proxyProvideSekikiRepository(module, contextProvider.get());
  }

  public static DomainModule_ProvideSekikiRepositoryFactory create(
      DomainModule module, Provider<Context> contextProvider) {
    return new DomainModule_ProvideSekikiRepositoryFactory(module, contextProvider);
  }

  public static SekikiRepository proxyProvideSekikiRepository(
      DomainModule instance, Context context) {
    // A null repository from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSekikiRepository(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

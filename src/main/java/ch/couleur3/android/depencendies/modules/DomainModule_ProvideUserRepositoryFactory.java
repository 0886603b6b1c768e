/*
 * Dagger factory for UserRepository. get calls the static provideInstance, which resolves a
 * Context from contextProvider and has the static proxy call DomainModule.provideUserRepository.
 * create wraps the same module and provider in a new factory.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideUserRepositoryFactory
    implements Factory<UserRepository> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideUserRepositoryFactory(DomainModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserRepository get() {
    return provideInstance(module, contextProvider);
  }

  public static UserRepository provideInstance(DomainModule module,
      Provider<Context> contextProvider) {
    // Resolves the Context on every call and caches no repository, so each get calls the module
    // again.
    return proxyProvideUserRepository(module, contextProvider.get());
  }

  public static DomainModule_ProvideUserRepositoryFactory create(DomainModule module,
      Provider<Context> contextProvider) {
    return new DomainModule_ProvideUserRepositoryFactory(module, contextProvider);
  }

  public static UserRepository proxyProvideUserRepository(DomainModule instance, Context context) {
    // Null from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideUserRepository(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

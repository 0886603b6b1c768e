/*
 * Creates an ApplicToiRepository on demand by resolving a Context from its provider and passing it
 * to DomainModule.provideApplicToiRepository.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.repository.ApplicToiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideApplicToiRepositoryFactory
        implements Factory<ApplicToiRepository> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideApplicToiRepositoryFactory(DomainModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicToiRepository get() {
    // Nothing is cached here; each call asks the module for a new repository, so keeping one per
    // scope depends on the caller wrapping this factory.
    return provideInstance(module, contextProvider);
  }

  public static ApplicToiRepository provideInstance(DomainModule module,
      Provider<Context> contextProvider) {
    // The Context is resolved at call time, not when the factory is built.
    return proxyProvideApplicToiRepository(module, contextProvider.get());
  }

  public static DomainModule_ProvideApplicToiRepositoryFactory create(DomainModule module,
      Provider<Context> contextProvider) {
    // Only stores the module and provider; no repository is created until get.
    return new DomainModule_ProvideApplicToiRepositoryFactory(module, contextProvider);
  }

  public static ApplicToiRepository proxyProvideApplicToiRepository(DomainModule instance,
      Context context) {
    // A null from the module method stops here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideApplicToiRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory yielding a HummingbirdRepository. get, provideInstance and
 * proxyProvideHummingbirdRepository form one chain that resolves a Context from the provider and
 * passes it to DomainModule.provideHummingbirdRepository. The static create and proxy methods let
 * the component build or call it without extra state.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.repository.HummingbirdRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideHummingbirdRepositoryFactory
    implements Factory<HummingbirdRepository> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideHummingbirdRepositoryFactory(
      DomainModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HummingbirdRepository get() {
    return provideInstance(module, contextProvider);
  }

  public static HummingbirdRepository provideInstance(
      DomainModule module, Provider<Context> contextProvider) {
    // Each call asks contextProvider for a Context and the module for a result; this class holds
    // no instance of its own.
    return proxyProvideHummingbirdRepository(module, contextProvider.get());
  }

  public static DomainModule_ProvideHummingbirdRepositoryFactory create(
      DomainModule module, Provider<Context> contextProvider) {
    return new DomainModule_ProvideHummingbirdRepositoryFactory(module, contextProvider);
  }

  public static HummingbirdRepository proxyProvideHummingbirdRepository(
      DomainModule instance, Context context) {
    // Null from the module fails here with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.provideHummingbirdRepository(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that produces a SpecialEventManager through DomainModule.provideSpecialEvent. get
 * hands off to the static provideInstance, which resolves the Context from its provider before
 * calling the static proxy. The proxy refuses a null result.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.specialevent.SpecialEventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideSpecialEventFactory
    implements Factory<SpecialEventManager> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideSpecialEventFactory(DomainModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SpecialEventManager get() {
    return provideInstance(module, contextProvider);
  }

  public static SpecialEventManager provideInstance(DomainModule module,
      Provider<Context> contextProvider) {
    // Every call fetches the Context and reaches the module anew, since the factory stores no
    // result.
    return proxyProvideSpecialEvent(module, contextProvider.get());
  }

  public static DomainModule_ProvideSpecialEventFactory create(DomainModule module,
      Provider<Context> contextProvider) {
    return new DomainModule_ProvideSpecialEventFactory(module, contextProvider);
  }

  public static SpecialEventManager proxyProvideSpecialEvent(DomainModule instance,
      Context context) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSpecialEvent(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

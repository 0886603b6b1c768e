/*
 * Supplies IlAppModule.ApplicationVersion by delegating each get() call to the module's
 * provideApplicationVersion method, and throws a NullPointerException with a fixed message if that
 * method returns null.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IlAppModule_ProvideApplicationVersionFactory implements Factory<IlAppModule.ApplicationVersion> {
  private final IlAppModule module;

  public IlAppModule_ProvideApplicationVersionFactory(IlAppModule module) {
    this.module = module;
  }

  @Override
  public IlAppModule.ApplicationVersion get() {
    // No value is kept in this class, so each get() calls the module again.
    return Preconditions.checkNotNull(
        module.provideApplicationVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlAppModule.ApplicationVersion> create(IlAppModule module) {
    return new IlAppModule_ProvideApplicationVersionFactory(module);
  }
}

/*
 * Factory that asks IlAppModule for its Context on every get(). It throws a NullPointerException
 * with the given message when the module returns null.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IlAppModule_ProvideContextFactory implements Factory<Context> {
  private final IlAppModule module;

  public IlAppModule_ProvideContextFactory(IlAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static builder that wraps the module in a new factory instance.
   */
  public static Factory<Context> create(IlAppModule module) {
    return new IlAppModule_ProvideContextFactory(module);
  }
}

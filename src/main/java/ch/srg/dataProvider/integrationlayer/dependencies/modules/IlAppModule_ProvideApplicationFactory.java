/*
 * Factory that asks IlAppModule for its Application on every get(). Preconditions.checkNotNull
 * makes it throw a NullPointerException with the given message if the module returns null.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IlAppModule_ProvideApplicationFactory implements Factory<Application> {
  private final IlAppModule module;

  public IlAppModule_ProvideApplicationFactory(IlAppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static builder that wraps the module in a new factory; each call makes a separate instance.
   */
  public static Factory<Application> create(IlAppModule module) {
    return new IlAppModule_ProvideApplicationFactory(module);
  }
}

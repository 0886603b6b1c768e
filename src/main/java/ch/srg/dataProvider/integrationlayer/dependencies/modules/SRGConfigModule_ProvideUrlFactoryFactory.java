/*
 * Supplies an SRGUrlFactory by calling SRGConfigModule.provideUrlFactory on every get call. It
 * takes no other dependencies and keeps no cached copy, and a null result from the module fails
 * with a NullPointerException.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SRGConfigModule_ProvideUrlFactoryFactory implements Factory<SRGUrlFactory> {
  private final SRGConfigModule module;

  public SRGConfigModule_ProvideUrlFactoryFactory(SRGConfigModule module) {
    this.module = module;
  }

  @Override
  public SRGUrlFactory get() {
    return Preconditions.checkNotNull(
        module.provideUrlFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SRGUrlFactory> create(SRGConfigModule module) {
    return new SRGConfigModule_ProvideUrlFactoryFactory(module);
  }
}

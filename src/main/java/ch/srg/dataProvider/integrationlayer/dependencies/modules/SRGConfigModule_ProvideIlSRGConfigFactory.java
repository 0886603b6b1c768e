/*
 * Supplies the SRGConfig by calling SRGConfigModule.provideIlSRGConfig on every get call, with no
 * other inputs and no caching. It fails with a NullPointerException if the module returns null.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SRGConfigModule_ProvideIlSRGConfigFactory implements Factory<SRGConfig> {
  private final SRGConfigModule module;

  public SRGConfigModule_ProvideIlSRGConfigFactory(SRGConfigModule module) {
    this.module = module;
  }

  @Override
  public SRGConfig get() {
    return Preconditions.checkNotNull(
        module.provideIlSRGConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SRGConfig> create(SRGConfigModule module) {
    return new SRGConfigModule_ProvideIlSRGConfigFactory(module);
  }
}

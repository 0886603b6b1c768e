/*
 * Produces a TagCommanderConfig by resolving an SRGConfig from its provider and passing it to
 * AnalyticsModule.provideTagCommanderConfig.
 */
package ch.couleur3.android.depencendies.modules;

import ch.srg.analytics.TagCommanderConfig;
import ch.srg.dataProvider.integrationlayer.SRGConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideTagCommanderConfigFactory
        implements Factory<TagCommanderConfig> {
  private final AnalyticsModule module;

  private final Provider<SRGConfig> configProvider;

  public AnalyticsModule_ProvideTagCommanderConfigFactory(AnalyticsModule module,
      Provider<SRGConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public TagCommanderConfig get() {
    // No caching happens here; every call resolves the SRGConfig again and builds a new config
    // through the module.
    return provideInstance(module, configProvider);
  }

  public static TagCommanderConfig provideInstance(AnalyticsModule module,
      Provider<SRGConfig> configProvider) {
    // The SRGConfig provider is only queried at this point, so building the factory does not touch
    // SRGConfig.
    return proxyProvideTagCommanderConfig(module, configProvider.get());
  }

  public static AnalyticsModule_ProvideTagCommanderConfigFactory create(
      AnalyticsModule module, Provider<SRGConfig> configProvider) {
    return new AnalyticsModule_ProvideTagCommanderConfigFactory(module, configProvider);
  }

  public static TagCommanderConfig proxyProvideTagCommanderConfig(AnalyticsModule instance,
      SRGConfig config) {
    // A null returned by the module method is rejected with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideTagCommanderConfig(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}

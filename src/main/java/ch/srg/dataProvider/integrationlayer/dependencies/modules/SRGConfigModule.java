/*
 * Dagger module that holds one SRGConfig. It provides that config and an SRGUrlFactory built from
 * it, both within ConfiguredScope.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.Module;
import dagger.Provides;

@Module
public class SRGConfigModule {
    private final SRGConfig config;

    public SRGConfigModule(SRGConfig config) {
        this.config = config;
    }

    @ConfiguredScope
    @Provides
    SRGConfig provideIlSRGConfig() {
        return config;
    }

    @ConfiguredScope
    @Provides
    SRGUrlFactory provideUrlFactory() {
        // The URL factory is built from the same config the module provides, so both always agree.
        return new SRGUrlFactory(config);
    }
}

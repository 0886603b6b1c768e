package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per IlDataProviderComponent, that is per SRGConfig.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfiguredScope {
}

package ch.srg.dataProvider.integrationlayer.dependencies.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per IlPlayComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PlayScope {
}

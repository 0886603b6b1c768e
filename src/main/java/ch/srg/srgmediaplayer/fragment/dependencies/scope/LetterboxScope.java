package ch.srg.srgmediaplayer.fragment.dependencies.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the bindings held once per LetterboxComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface LetterboxScope {
}

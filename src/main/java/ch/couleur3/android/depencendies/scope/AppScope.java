/*
 * Runtime-retained javax.inject scope; Dagger keeps one instance per component carrying it.
 */
package ch.couleur3.android.depencendies.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}

/*
 * Exposes the application object passed to the constructor as both Application and Context; the
 * Context binding is @AppScope and resolves to the application context.
 */
package ch.couleur3.android.depencendies.modules;

import android.app.Application;
import android.content.Context;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.depencendies.scope.AppScope;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

	private C3Application app;

	/**
	 * The module needs the live application instance, so it has to be constructed by hand rather
	 * than by Dagger.
	 */
	public AppModule(C3Application application) {
		this.app = application;
	}

	@Provides
	Application provideApplication() {
		// Not scoped, but it always returns the same stored field.
		return app;
	}

	@AppScope
	@Provides
	Context provideContext() {
		return app.getApplicationContext();
	}
}

/*
 * Dagger module that holds the Application and an ApplicationVersion built once in the
 * constructor. The application is offered both as Application and as Context. The version binding
 * is unscoped, yet it always hands out that same object.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the application and the version and package name of the library using the
 * integration layer.
 */
@Module
public class IlAppModule {
    private final Application application;
    private final ApplicationVersion applicationVersion;

    /**
     * The version and package name are wrapped at once, and nothing checks them for null.
     */
    public IlAppModule(Application application, String version, String packageName) {
        this.application = application;
        this.applicationVersion = new ApplicationVersion(version, packageName);
    }

    @ConfiguredScope
    @Provides
    Application provideApplication() {
        return application;
    }

    /**
     * The Context binding is the Application itself, so an injected Context lives as long as the
     * application.
     */
    @ConfiguredScope
    @Provides
    Context provideContext() {
        return application;
    }

    /**
     * Unscoped, but it returns the one object built in the constructor, so every injection gets
     * the same instance.
     */
    @Provides
    ApplicationVersion provideApplicationVersion() {
        return applicationVersion;
    }

    /**
     * Plain value holder whose fields stay as they were passed.
     */
    public static class ApplicationVersion {
        public final String version;
        public final String packageName;

        public ApplicationVersion(String version, String packageName) {
            this.version = version;
            this.packageName = packageName;
        }
    }
}

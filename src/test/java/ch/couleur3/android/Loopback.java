package ch.couleur3.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

/** Test helpers: a context whose back-end URL settings point at a loopback server. */
public final class Loopback {

    private Loopback() {
    }

    /** The application context, with configuration_hummingbird_url and sekiki_url set to the server. */
    public static Context context(MockWebServer server) {
        final Application app = RuntimeEnvironment.getApplication();
        final String url = server.url("/").toString();
        final Resources base = app.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                if (id == R.string.configuration_hummingbird_url || id == R.string.sekiki_url) {
                    return url;
                }
                return super.getString(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /** Runs the main looper (where Retrofit delivers its callbacks) until done is true, 10 s at most. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback in time");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

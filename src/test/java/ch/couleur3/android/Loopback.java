package ch.couleur3.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Test helpers: a context whose back-end URL settings point at a loopback server, and the screens' rows and
 * service starts that the tests drive.
 */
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

    /**
     * Runs the main looper, its clock moving on, until the condition holds (60 s at most: a loaded machine is
     * slow). Callbacks of the app's clients and players are delivered there.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row at the position, once the list is laid out on a 1080x1920 screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next service start with the action, skipping the others. */
    public static Intent nextStartedService(String action) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no " + action);
    }

    /** A created playback service whose binder the host hands to bindService, as a device does; returns it. */
    public static PlaylistSRGLetterboxService bindablePlaybackService() {
        Application app = RuntimeEnvironment.getApplication();
        PlaylistSRGLetterboxService service = Robolectric.buildService(PlaylistSRGLetterboxService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaylistSRGLetterboxService.class), service.onBind(null));
        return service;
    }
}

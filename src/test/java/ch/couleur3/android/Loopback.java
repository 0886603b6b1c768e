/*
 * Shared Robolectric test helpers: a Context that points two URL strings at a MockWebServer, a
 * loop that runs the main looper until a condition holds, and hand layout to reach RecyclerView
 * rows. They also drive started services and the playback service's notification.
 * nextStartedService consumes the shadow application's started-service queue, so it and
 * notificationTarget remove whatever they pass over.
 */
package ch.couleur3.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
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
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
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
        // Answers every lookup as the application's resources do, except getString for the two URL
        // ids, which returns the server's root URL with its trailing slash. Only getString(int) is
        // overridden, so getText still gives the resource value.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                if (id == R.string.configuration_hummingbird_url || id == R.string.sekiki_url) {
                    return url;
                }
                return super.getString(id);
            }
        };
        // Only code handed this context sees the override; getApplicationContext on the wrapper
        // still returns the plain application.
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
        // Wall-clock time bounds the wait, while each round moves the looper's own clock by 20 ms
        // so delayed posts fire.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives other threads, such as network clients, time before the
                // condition is checked again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row at the position, once the list is laid out on a 1080x1920 screen. */
    public static View row(RecyclerView list, int position) {
        // With no window, measure and layout must be called by hand so the scrolled-to row is
        // bound. An unbound position yields null and a NullPointerException here.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next service start with the action, skipping the others. */
    public static Intent nextStartedService(String action) {
        Intent intent;
        // Each returned intent leaves the queue, so skipped starts are lost to later calls. An
        // exhausted queue fails and names the action.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no " + action);
    }

    /**
     * A loopback integration layer that serves the URN's audio, slowly enough that it still plays when the tests
     * look, and the letterbox set up against it as the app sets it up. Returns the two servers.
     */
    public static MockWebServer[] integrationLayer(String urn) throws Exception {
        MockWebServer media = IlLoopback.startMedia(60, 32000);
        MockWebServer il = IlLoopback.start(Collections.singletonMap(urn,
                IlLoopback.mediaComposition(urn, media.url("/a.wav").toString(), false, false)));
        SRGLetterboxDependencies.initialize(RuntimeEnvironment.getApplication(), new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
        return new MockWebServer[] {media, il};
    }

    /**
     * Hands the playback service the intents a screen started it with and the notification start that follows;
     * returns the intent that a tap on the notification the service then posts opens.
     */
    public static Intent notificationTarget(PlaylistSRGLetterboxService service, Intent... started) throws Exception {
        for (Intent intent : started) {
            // Every call passes flags 0 and start id 1, as plain starts.
            service.onStartCommand(intent, 0, 1);
        }
        // One of the intents above must have queued the notification start, or nextStartedService
        // fails.
        service.onStartCommand(nextStartedService(PlaylistSRGLetterboxService.ACTION_SHOW_NOTIFICATION), 0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is posted asynchronously under id 1, so the looper runs until it
        // appears.
        idleUntil(() -> notifications.getNotification(1) != null);
        Notification notification = notifications.getNotification(1);
        if (notification.contentIntent == null) {
            throw new AssertionError("the notification opens nothing");
        }
        // A PendingIntent for several activities keeps them as a stack whose last intent is the
        // screen shown on top.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    /** A created playback service whose binder the host hands to bindService, as a device does; returns it. */
    public static PlaylistSRGLetterboxService bindablePlaybackService() {
        Application app = RuntimeEnvironment.getApplication();
        PlaylistSRGLetterboxService service = Robolectric.buildService(PlaylistSRGLetterboxService.class).create().get();
        // bindService calls for this component then connect to this instance's binder, so the app
        // and the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaylistSRGLetterboxService.class), service.onBind(null));
        return service;
    }
}

/*
 * Plays a two-URN playlist through PlaylistSRGLetterboxService, driven by its static helpers and
 * notification actions. After each step the test asserts the posted media notification and the
 * state of the main SRGLetterboxController. IlLoopback serves both compositions and their audio.
 * Intents started by the helpers and by notification PendingIntents are only recorded by
 * Robolectric's shadow application, so every action must be followed by deliver before its effect
 * shows. The controller repository is released after each test because SRGLetterboxDependencies
 * keeps it behind a singleton.
 */
package ch.couleur3.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ch.couleur3.android.Loopback;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PlaylistSRGLetterboxServiceTest {
    private static final String A = "urn:rts:audio:11";
    private static final String B = "urn:rts:audio:12";

    private MockWebServer media;
    private MockWebServer il;
    private Application app;
    private ServiceController<PlaylistSRGLetterboxService> service;
    private SRGLetterboxController controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The media server starts first because its URLs are embedded in both compositions.
        media = IlLoopback.startMedia(300);
        Map<String, String> compositions = new HashMap<>();
        compositions.put(A, IlLoopback.mediaComposition(A, media.url("/a.wav").toString(), false, false));
        compositions.put(B, IlLoopback.mediaComposition(B, media.url("/b.wav").toString(), false, false));
        il = IlLoopback.start(compositions);
        SRGLetterboxDependencies.initialize(app, new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
        controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        // Only create runs here; every start command arrives later through deliver.
        service = Robolectric.buildService(PlaylistSRGLetterboxService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
        il.shutdown();
        media.shutdown();
    }

    /** Hands every intent started for the service (static helpers, PendingIntents) to it, in order. */
    private void deliver() {
        Intent intent;
        // Loops until no recorded intent is left, so an intent started while an earlier one was
        // handled is delivered too.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    private Notification posted() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The service's notification is posted under id 1; this returns null once it is cancelled.
        return notifications.getNotification(1);
    }

    private static String actions(Notification notification) {
        StringBuilder s = new StringBuilder();
        for (Notification.Action action : notification.actions) {
            s.append(action.title).append(' ');
        }
        // Titles are joined by single spaces so a whole action row compares as one string.
        return s.toString().trim();
    }

    private void tap(String title) throws Exception {
        for (Notification.Action action : posted().actions) {
            // contentEquals because an action title is a CharSequence, not necessarily a String.
            if (title.contentEquals(action.title)) {
                action.actionIntent.send();
                deliver();
                return;
            }
        }
        // Lists the actions present, so a failure shows what the notification offered instead.
        throw new AssertionError("no action " + title + " in " + actions(posted()));
    }

    @Test
    public void playsAPlaylistInTheBackgroundDrivenFromItsNotification() throws Exception {
        PlaylistSRGLetterboxService.setPlaylist(app, new ArrayList<>(Arrays.asList(A, B)), false);
        PlaylistSRGLetterboxService.prepare(app, A);
        PlaylistSRGLetterboxService.showNotification(app, true);
        deliver();
        // The composition loads asynchronously, so the notification appears only after the looper
        // has run.
        Loopback.idleUntil(() -> posted() != null);

        assertEquals(PlaylistSRGLetterboxService.CHANNEL_ID, shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        assertEquals("android.app.Notification$MediaStyle", posted().extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Title " + A, posted().extras.getString(Notification.EXTRA_TITLE));
        // On the first item there is no Previous action.
        assertEquals("Lecture Next Arrêter", actions(posted()));

        tap("Next");
        // Both are awaited because the controller can reach B before the notification is rebuilt.
        Loopback.idleUntil(() -> B.equals(controller.getUrn()) && actions(posted()).startsWith("Previous"));
        assertEquals("Title " + B, posted().extras.getString(Notification.EXTRA_TITLE));
        // On the last item the Next action is dropped.
        assertFalse(actions(posted()).contains("Next"));

        tap("Previous");
        Loopback.idleUntil(() -> A.equals(controller.getUrn()) && posted().extras.getString(Notification.EXTRA_TITLE).endsWith(A));
        PlaylistSRGLetterboxService.pause(app);
        deliver();
        // pause is a static helper as well, so it takes effect only after deliver.
        assertFalse(controller.isPlaying());

        // A media button pressed twice within 500 ms skips to the next item.
        service.get().onPlayPausePressed();
        // Two calls back to back fall well inside the 500 ms window, so they count as a double
        // press and move from A to B.
        service.get().onPlayPausePressed();
        Loopback.idleUntil(() -> B.equals(controller.getUrn()));

        tap("Arrêter");
        // Stop releases the controller, leaves the foreground state, cancels the notification and
        // empties the playlist.
        assertTrue(controller.isReleased());
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        assertNull(posted());
        assertTrue(service.get().getPlaylist().isEmpty());
    }
}

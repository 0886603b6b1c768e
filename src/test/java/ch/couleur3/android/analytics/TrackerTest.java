/*
 * Drives a real Tracker against loopback integration-layer and media servers, and checks the hits
 * it sends as seen by debug listeners on the analytics object it holds. setUp starts both servers,
 * initializes the letterbox dependencies and builds the tracker. It then reaches into the
 * tracker's private analytics field to attach a listener that appends each TagCommander hit map to
 * a shared list. Tests call tracker methods, or feed hand-built player events into the main
 * letterbox controller, and compare the recorded event ids and labels in order. readyController
 * must run before any player event is fed, since it starts the tracker, prepares the controller
 * and empties the hit list.
 */
package ch.couleur3.android.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.repository.model.Element;
import ch.srg.analytics.ComScoreStreaming;
import ch.srg.analytics.ComscoreAnalyticsConfig;
import ch.srg.analytics.SRGAnalytics;
import ch.srg.analytics.TagCommanderConfig;
import ch.srg.analytics.TagCommanderDelegate;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import okhttp3.mockwebserver.MockWebServer;

// comScore's native library is built for Android devices: instrumented, its native methods do nothing here.
@Config(instrumentedPackages = "com.comscore")
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    /**
     * The one media URN the loopback integration layer knows; readyController prepares it and the
     * sharing test puts it on an element.
     */
    private static final String URN = "urn:rts:audio:1";

    /**
     * Serves the media composition for URN, whose resource points at the media server below.
     */
    private MockWebServer il;
    private MockWebServer media;
    private Tracker tracker;
    private SRGAnalytics analytics;
    /**
     * Every hit the TagCommander debug listener reports, in the order sent; tests index it from
     * the start or from the end, so earlier hits must be cleared before a step is checked.
     */
    private final List<Map<String, String>> tagCommanderHits = new ArrayList<>();
    /**
     * Kept in a field so that the very instance registered in setUp is the one that fills
     * tagCommanderHits.
     */
    private final TagCommanderDelegate.DebugListener tagCommanderListener = tagCommanderHits::add;

    @Before
    public void setUp() throws Exception {
        // Started first because its URL for /a.wav is written into the composition the integration
        // layer serves.
        media = IlLoopback.startMedia(60);
        il = IlLoopback.start(Collections.singletonMap(URN, IlLoopback.mediaComposition(URN, media.url("/a.wav").toString(), false, false)));
        SRGConfig config = new SRGConfig(SRGConfig.IlHost.PROD, "RTS");
        // Initialized before the tracker is built; readyController and tearDown later read the
        // same singleton instance.
        SRGLetterboxDependencies.initialize(RuntimeEnvironment.getApplication(), config);
        tracker = new Tracker(new SRGUrlFactory(config), RuntimeEnvironment.getApplication(),
                new ComscoreAnalyticsConfig("C3", "2.2.7"), new TagCommanderConfig(3666, 10, "RTS", "rts-app-couleur3"));
        // What the tracker sends is heard through the debug listeners of the analytics it holds.
        analytics = ReflectionHelpers.getField(tracker, "analytics");
        analytics.registerDebugListener(tagCommanderListener);
    }

    @After
    public void tearDown() throws Exception {
        // Releases every controller the repository handed out before the servers they fetched from
        // go down.
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
        il.shutdown();
        media.shutdown();
    }

    @Test
    public void sendsAPageViewWithItsTitleAndLevels() {
        // The page id is built from the levels and the title: "App", "Émissions" and "Mon
        // Émission" give app.emissions.mon-emission, lower-cased, accents dropped, spaces as
        // dashes.
        tracker.sendViewEvent("Mon Émission", false, "App", "Émissions");

        // Index 0 is this call's hit, since JUnit builds a new test instance, and so an empty
        // list, for each test.
        Map<String, String> hit = tagCommanderHits.get(0);
        assertEquals("screen", hit.get("event_id"));
        assertEquals("Mon Émission", hit.get("content_title"));
        assertEquals("App", hit.get("navigation_level_1"));
        assertEquals("Émissions", hit.get("navigation_level_2"));
        assertEquals("app.emissions.mon-emission", hit.get("page_id"));
        assertEquals("RTS", hit.get("navigation_bu_distributer"));
    }

    @Test
    public void sendsASharingEvent() {
        Element element = new Element();
        element.mediaUrn = URN;
        element.title = "Title";
        // Created without running its lifecycle; trackSharing only receives it as an argument.
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        tracker.trackSharing(activity, element);

        Map<String, String> hit = tagCommanderHits.get(0);
        // Sharing goes out as a hidden event whose value is the element's URN and whose first
        // extra value is its title.
        assertEquals("hidden_event", hit.get("event_id"));
        assertEquals("sharing", hit.get("event_name"));
        assertEquals(URN, hit.get("event_value"));
        assertEquals("Title", hit.get("event_value_1"));
    }

    @Test
    public void mapsThePlayerEventsToMediaEvents() {
        // Records the ComScoreStreaming event types in order, next to the TagCommander hits, on
        // the same analytics object.
        List<ComScoreStreaming.DebugListener.Type> comScoreEvents = new ArrayList<>();
        analytics.registerDebugListener(new ComScoreStreaming.DebugListener() {
            @Override
            public void onComScoreEvent(ComScoreStreaming comscoreWrapper, SRGLetterboxController controller, Type type, Long position, Map<String, String> labels) {
                comScoreEvents.add(type);
            }
        });
        SRGLetterboxController controller = readyController();
        SRGMediaPlayerController player = controller.getMediaPlayerController();
        // Drops the ComScoreStreaming events heard while the controller got ready, which
        // readyController does not clear, so index 0 is this test's own play.
        comScoreEvents.clear();

        // A stream plays at once to its end under Robolectric: play and pause are the player's events
        // as the controller hands them on; the seek and the stop are the player's own.
        controller.onMediaPlayerEvent(player, event(player, SRGMediaPlayerController.Event.Type.PLAYING_STATE_CHANGE, true));
        controller.onMediaPlayerEvent(player, event(player, SRGMediaPlayerController.Event.Type.PLAYING_STATE_CHANGE, false));
        controller.seekTo(20000);
        controller.onMediaPlayerEvent(player, event(player, SRGMediaPlayerController.Event.Type.WILL_SEEK, false));
        // Releasing the controller ends the session, reported as the stop hit and as the End type
        // that must be the last one recorded.
        controller.release();

        List<String> events = new ArrayList<>();
        // Only event ids are compared, so the number and order of hits must match exactly: four
        // hits, nothing in between.
        for (Map<String, String> hit : tagCommanderHits) {
            events.add(hit.get("event_id"));
        }
        assertEquals(Arrays.asList("play", "pause", "seek", "stop"), events);
        // The seek also makes the player buffer: comScore hears a buffer start in between.
        assertEquals(Arrays.asList(ComScoreStreaming.DebugListener.Type.Play, ComScoreStreaming.DebugListener.Type.Pause,
                ComScoreStreaming.DebugListener.Type.SeekStart), comScoreEvents.subList(0, 3));
        assertEquals(ComScoreStreaming.DebugListener.Type.End, comScoreEvents.get(comScoreEvents.size() - 1));
    }

    @Test
    public void eachSessionMeasuresItsSeeksFromItsOwnLastHit() {
        SRGLetterboxController controller = readyController();
        SRGMediaPlayerController player = controller.getMediaPlayerController();

        // Each prepare starts a new session on the same player, and the old one's tracker lives on:
        // the first session plays at 0, the second at 20 s, then the first reports its seek to 20 s.
        controller.onMediaPlayerEvent(player, event(player, SRGMediaPlayerController.Event.Type.PLAYING_STATE_CHANGE, true, "first"));
        // Moves the player to 20000 ms, so every event built afterwards carries that position.
        controller.seekTo(20000);
        // Same player, new session id: the tracker keeps a separate session for it, which plays at
        // 20 s.
        controller.onMediaPlayerEvent(player, event(player, SRGMediaPlayerController.Event.Type.PLAYING_STATE_CHANGE, true, "second"));
        // The second session's play must be sent before the first session's late seek is checked.
        assertEquals("play", tagCommanderHits.get(tagCommanderHits.size() - 1).get("event_id"));
        controller.onMediaPlayerEvent(player, event(player, SRGMediaPlayerController.Event.Type.WILL_SEEK, false, "first"));

        Map<String, String> hit = tagCommanderHits.get(tagCommanderHits.size() - 1);
        assertEquals("seek", hit.get("event_id"));
        // The position label is in whole seconds: 20000 ms from seekTo reads as "20".
        assertEquals("20", hit.get("media_position"));
    }

    /** The main controller, its player ready on URN; what the tracker sent until then is cleared. */
    private SRGLetterboxController readyController() {
        // Started here rather than in setUp, so only the tests that play media start it.
        tracker.start();
        SRGLetterboxController controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        controller.prepare(URN, null);
        // Runs the looper until the prepare has loaded the media from the loopback servers and the
        // player reports READY.
        Loopback.idleUntil(() -> controller.getPlayerState() == SRGMediaPlayerController.State.READY);
        // Clears the hits sent while preparing, so each test indexes from a known start.
        tagCommanderHits.clear();
        return controller;
    }

    /** An event of the given session, as the player sends it once ready again after a seek. */
    private static SRGMediaPlayerController.Event event(SRGMediaPlayerController player, SRGMediaPlayerController.Event.Type type, boolean playing, String mediaSessionId) {
        // Built from the player's current position, then forced to READY and the given session id,
        // so it looks like that session's event whatever state the player is in now.
        SRGMediaPlayerController.Event event = event(player, type, playing);
        event.state = SRGMediaPlayerController.State.READY;
        event.mediaSessionId = mediaSessionId;
        return event;
    }

    private static SRGMediaPlayerController.Event event(SRGMediaPlayerController player, SRGMediaPlayerController.Event.Type type, boolean playing) {
        // A bare event filled from the player at the moment it is built, e.g. position 20000 right
        // after seekTo(20000).
        SRGMediaPlayerController.Event event = new SRGMediaPlayerController.Event();
        event.type = type;
        event.state = player.getState();
        event.mediaPlaying = playing;
        event.mediaPosition = player.getMediaPosition();
        event.mediaSessionId = player.getMediaSessionId();
        return event;
    }
}

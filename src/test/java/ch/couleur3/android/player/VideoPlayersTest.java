/*
 * Each test builds one of the three video screens from an Intent under Robolectric and reads back
 * the service intents it started, one at a time, with nextService. It then prepares or plays the
 * main letterbox controller and idles the looper until the screen reacts. startServers brings up
 * two loopback servers, one for the media and one that answers integration-layer requests, before
 * it initialises the letterbox dependencies. stopServers releases every controller and clears the
 * video playlist, so no player or playlist state carries over from one test to the next.
 */
package ch.couleur3.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.LiveAudioManager;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.backends.BackendServer;
import ch.srg.analytics.ComscoreAnalyticsConfig;
import ch.srg.analytics.TagCommanderConfig;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The video players in the app: a loopback integration layer composes every URN as a 3 s stream
 * and tells the live channel's show; the playback service's intents are read back, and the test
 * plays the main controller where the service would.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {
    /**
     * A temporary folder for each test, used by the third test for its copy of the backend data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MockWebServer media;
    private MockWebServer il;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServers() throws Exception {
        // Serves the media files that every composition points at; the 3 gives the 3 s streams the
        // tests count on.
        media = IlLoopback.startMedia(3);
        il = IlLoopback.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A request for the live audio channel's now-and-next gets a fixed channel titled
                // C3, whose current programme belongs to Morning show. The live test waits for
                // exactly those two strings.
                String path = request.getRequestUrl().encodedPath();
                if (path.contains("/nowAndNext/" + LiveAudioManager.LIVE_AUDIO_CHANNEL_ID)) {
                    return new MockResponse().setBody("{\"id\":\"" + LiveAudioManager.LIVE_AUDIO_CHANNEL_ID
                            + "\",\"title\":\"C3\",\"transmission\":\"RADIO\",\"now\":{\"title\":\"Now\",\"show\":{\"title\":\"Morning show\"}}}");
                }
                // Every other request is taken as a media composition for the URN in its last path
                // segment. For example, a path ending in /urn:rts:video:1 gives the URN
                // urn:rts:video:1, whose stream is /urn:rts:video:1.wav on the media server.
                String urn = path.substring(path.lastIndexOf('/') + 1);
                return new MockResponse().setBody(IlLoopback.mediaComposition(urn, media.url("/" + urn + ".wav").toString(), false, false));
            }
        });
        // The letterbox's integration layer at the loopback, as the app sets it up.
        SRGLetterboxDependencies.initialize(app, new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
    }

    @After
    public void stopServers() throws Exception {
        // Releasing all controllers and clearing the shared video playlist resets what the test
        // left behind, before the servers go down.
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
        PlaylistManager.getInstanceVideo().clearPlaylist();
        il.shutdown();
        media.shutdown();
    }

    /**
     * A video element whose title, lead and bait each carry its URN, so the assertions can tell
     * which element a view shows.
     */
    private static Element video(String urn) {
        Element element = new Element();
        element.mediaUrn = urn;
        element.type = Element.Type.video;
        element.title = "Title " + urn;
        element.lead = "Lead " + urn;
        element.bait = "Bait " + urn;
        return element;
    }

    /**
     * Pops the next service start that Robolectric recorded and renders it as the action without
     * its prefix, plus the media identifier extra. Examples are PLAY urn:rts:video:1, or STOP null
     * when the extra is absent. Each call consumes one intent, so the calls must follow the order
     * in which the activity started them.
     */
    private String nextService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent.getAction().replace("srg.PlaylistSRGLetterboxService.", "") + " " + intent.getStringExtra(PlaylistSRGLetterboxService.ARG_MEDIA_IDENTIFIER);
    }

    /**
     * The controller the playback service would drive; the tests prepare or play it directly.
     */
    private static SRGLetterboxController mainController() {
        return SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void videoWithItsEpisodesPlaysOffersTheNextAndPicksAnother() {
        C3MediaMetaData metaData = new C3MediaMetaData(video("urn:rts:video:1"), null, null);
        PlayInfo playInfo = new PlayInfo(metaData, 0L);
        playInfo.setEpisodes(new ArrayList<>(Arrays.asList(metaData.source, video("urn:rts:video:2"))));
        // setup takes the activity through its creation and resume, with the PlayInfo in its
        // Intent.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                playInfo.putInto(new Intent(app, VideoPlayerActivity.class))).setup();
        VideoPlayerActivity activity = controller.get();
        // On starting, the activity asks the service to play the main episode and then sets a
        // playlist that carries no media identifier.
        assertEquals("PLAY urn:rts:video:1", nextService());
        assertEquals("SET_PLAYLIST null", nextService());

        // Prepares the first episode at 1000 ms into its 3 s stream, so playback soon reaches the
        // point where the banner appears.
        mainController().prepare("urn:rts:video:1", 1000L);
        View banner = activity.findViewById(R.id.nextVideoLayout);
        // 2 s before the end of the episode, the banner counts down to the next one.
        Loopback.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Lead urn:rts:video:1", text(activity.getWindow().getDecorView(), R.id.playDescription));
        assertEquals("Title urn:rts:video:1", String.valueOf(activity.getSupportActionBar().getTitle()));
        // The banner shows the next episode's bait as its title and that episode's title as its
        // description.
        assertEquals("Bait urn:rts:video:2", text(banner, R.id.nextTitle));
        assertEquals("Title urn:rts:video:2", text(banner, R.id.nextVideoDescription));
        assertEquals("3", text(banner, R.id.nextVideoCountDown));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand at 1000 by 2000 px, so that its view holders
        // exist for findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Clears the earlier service starts so that only those caused by the click remain.
        shadowOf(app).clearStartedServices();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the second episode first stops the current playback and then plays
        // urn:rts:video:2.
        assertEquals("STOP null", nextService());
        assertEquals("PLAY urn:rts:video:2", nextService());

        List<String> shared = new ArrayList<>();
        // A Tracker whose trackSharing only records the shared element's URN. It replaces the
        // activity's tracker so that the share button's effect can be read back.
        activity.analyticsTracker = new Tracker(new SRGUrlFactory(new SRGConfig(SRGConfig.IlHost.PROD, "RTS")), app,
                new ComscoreAnalyticsConfig("C3", "2.2.7"), new TagCommanderConfig(3666, 10, "RTS", "rts-app-couleur3")) {
            @Override
            public void trackSharing(Activity activity, Element element) {
                shared.add(element.mediaUrn);
            }
        };
        activity.findViewById(R.id.shareButton).performClick();
        // Sharing still names urn:rts:video:1, the main media, even after urn:rts:video:2 was
        // picked.
        assertEquals(Arrays.asList("urn:rts:video:1"), shared);
        // Runs the main looper's pending work before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void liveVideoShowsTheChannelsNowAndNext() {
        Element live = video("urn:rts:video:3");
        // The live-video key marks the element as live; the second metadata argument, Live title,
        // is what the description shows at first.
        live.keys = Collections.singleton(Element.KEY_LIVE_VIDEO);
        PlayInfo playInfo = new PlayInfo(new C3MediaMetaData(live, "Live title", null), null);
        ActivityController<LivePlayerActivity> controller = Robolectric.buildActivity(LivePlayerActivity.class,
                playInfo.putInto(new Intent(app, LivePlayerActivity.class))).setup();
        LivePlayerActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("PLAY urn:rts:video:3", nextService());
        assertEquals(app.getString(R.string.live_video), String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals("Live title", text(screen, R.id.playDescription));

        // Playing the live media leads the screen to the loopback's now-and-next answer. The
        // description then turns to the current show's title and the action bar to the channel's
        // title.
        mainController().play(live.mediaUrn, 0L);
        Loopback.idleUntil(() -> "Morning show".equals(text(screen, R.id.playDescription)));
        assertEquals("C3", String.valueOf(activity.getSupportActionBar().getTitle()));
        controller.pause().stop().destroy();
    }

    @Test
    public void c3PlayerPlaysAUrnAndOffersTheNextVideo() throws Exception {
        // Copies the example backend data into the temporary folder, keeping its tree, because the
        // server writes what it receives under its data folder.
        File data = folder.newFolder("data");
        Path example = new File("stubs/ch/couleur3/backends/example-data").toPath();
        try (Stream<Path> files = Files.walk(example)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Relativising and then resolving by string keeps each file's place under the
                // copy. Files.walk lists a directory before its contents, so createDirectories
                // always runs before any copy into that directory.
                Path target = data.toPath().resolve(example.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        // The server listens on the port of the app's configured hummingbird URL, so the app's own
        // repository reaches it with its settings unchanged.
        BackendServer backends = new BackendServer(data, Uri.parse(app.getString(R.string.configuration_hummingbird_url)).getPort(), 0);
        try {
            // The home's videos, as the feed lists them before one is opened.
            List<Object> loaded = new ArrayList<>();
            // Each outcome of the load adds an entry, so the wait below also ends on failure or
            // cancellation.
            C3Application.getAppComponent(app).getHummingbirdRepository().getHomeAllVideos(0, new HummingbirdRepository.GetHomeElementsCallback() {
                public void onHomeElementsLoaded(List<C3MediaMetaData> contents, boolean passive) {
                    loaded.add(contents);
                }

                public void onHomeElementsNotAvailable() {
                    loaded.add("not available");
                }

                public void onHomeElementsCallCancelled() {
                    loaded.add("cancelled");
                }
            });
            Loopback.idleUntil(() -> !loaded.isEmpty());
            ActivityController<C3PlayerActivity> controller = Robolectric.buildActivity(C3PlayerActivity.class,
                    new Intent(app, C3PlayerActivity.class).putExtra(C3PlayerActivity.ARG_URN, "urn:rts:video:1000102")).setup();
            C3PlayerActivity activity = controller.get();
            // The activity starts its services only after some asynchronous work, so the test
            // idles until one start is recorded.
            Loopback.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
            // Here the playlist is set before PLAY, the reverse of VideoPlayerActivity's order.
            assertEquals("SET_PLAYLIST null", nextService());
            assertEquals("PLAY urn:rts:video:1000102", nextService());

            mainController().prepare("urn:rts:video:1000102", 1000L);
            View banner = activity.findViewById(R.id.nextVideoPortrait);
            Loopback.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
            // The lead and the next video's description come from the example data served by the
            // backend server.
            assertEquals("About studio session", text(activity.getWindow().getDecorView(), R.id.lead));
            assertEquals("About backstage", text(banner, R.id.nextVideoDescription));
            shadowOf(app).clearStartedServices();
            // Clicking the banner asks the service for the next media, with no identifier.
            banner.performClick();
            assertEquals("NEXT null", nextService());
            // Lets ButterKnife's debounced clicks through again.
            shadowOf(Looper.getMainLooper()).idle();
            // full screen from portrait turns the screen to landscape
            activity.findViewById(R.id.letterbox_fullscreen_button).performClick();
            // The requested orientation changes at once; no configuration change has to run for
            // this check.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
            controller.pause().stop().destroy();
        } finally {
            // The backend server is stopped even when an assertion fails.
            backends.stop();
        }
    }
}

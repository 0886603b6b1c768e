/*
 * Exercises the letterbox controller end to end under Robolectric, against a media server holding
 * a 4-second WAV and an integration-layer dispatcher for the composition, token and radio
 * now-and-next paths. A listener turns every callback into a short string in calls. Each test
 * plays a URN, waits with Loopback.idleUntil for a marker string, then checks the order of calls
 * and the controller's state. Servers start before the dependencies are initialized, and teardown
 * releases every controller before shutting them down.
 */
package ch.srg.srgmediaplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ch.couleur3.android.Loopback;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SRGLetterboxControllerTest {
    static final String URN = "urn:rts:audio:1";
    static final String LIVE_URN = "urn:rts:audio:3262363";
    private static final String COMPOSITION_PATH = "/integrationlayer/2.0/mediaComposition/byUrn/";

    private MockWebServer il;
    private MockWebServer media;
    /**
     * Counts now-and-next requests. Each answer carries "Now <count>", so a second request shows
     * up as a new title.
     */
    private final AtomicInteger nowAndNextCalls = new AtomicInteger();
    /**
     * Copy-on-write, so the idleUntil conditions can read the list while callbacks append to it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final SRGLetterboxController.Listener listener = new SRGLetterboxController.Listener() {
        @Override
        public void onMediaPlayerEvent(SRGMediaPlayerController mp, SRGMediaPlayerController.Event event, String urn, MediaComposition mediaComposition) {
            // Produces strings such as "MEDIA_READY_TO_PLAY urn:rts:audio:1", which the tests
            // search for.
            calls.add(event.type + " " + urn);
        }

        @Override
        public void onPlaybackStart(String urn, Long startPosition, SRGLetterboxController.PlaybackSettings settings, int triggerReason) {
            calls.add("start " + urn);
        }

        @Override
        public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
            calls.add("composition " + mediaComposition.getChapterUrn());
        }

        @Override
        public void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {
            calls.add("connected");
        }

        @Override
        public void onMediaLoadFailed(SRGMediaPlayerException exception) {
            calls.add("failed");
        }

        @Override
        public void onChannelInformationChanged(Channel channel) {
            calls.add("channel " + channel.getNow().getTitle());
        }

        @Override
        public void onLetterboxControllerReleased() {
            calls.add("released");
        }
    };

    @Before
    public void setUp() throws Exception {
        media = IlLoopback.startMedia(4);
        // media is assigned first because this dispatcher reads media.url(...) whenever it
        // answers.
        il = IlLoopback.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals(COMPOSITION_PATH + URN)) {
                    // Replacing the NONE text that mediaComposition writes switches this
                    // composition to token type AKAMAI, so playing URN has to go through the
                    // /token path below.
                    return new MockResponse().setBody(IlLoopback.mediaComposition(URN, media.url("/a.wav").toString(), false, false)
                            .replace("\"tokenType\":\"NONE\"", "\"tokenType\":\"AKAMAI\""));
                } else if (path.equals("/token")) {
                    // This authparams value is what the test later finds appended as the query of
                    // the media request.
                    return new MockResponse().setBody("{\"token\":{\"authparams\":\"hdnts=st~exp~acl\"}}");
                } else if (path.equals(COMPOSITION_PATH + LIVE_URN)) {
                    return new MockResponse().setBody(IlLoopback.mediaComposition(LIVE_URN, media.url("/live.wav").toString(), true, false));
                } else if (path.startsWith("/integrationlayer/2.0/radio/nowAndNext/chan1")) {
                    // Matched by prefix, so any suffix or query on the channel path is accepted.
                    return new MockResponse().setBody("{\"id\":\"chan1\",\"title\":\"Channel\",\"now\":{\"title\":\"Now " + nowAndNextCalls.incrementAndGet() + "\"}}");
                }
                // Every other path gets 404, including the unknown URN of
                // reportsAMediaThatIsNotAvailable.
                return new MockResponse().setResponseCode(404);
            }
        });
        SRGLetterboxDependencies.initialize(RuntimeEnvironment.getApplication(), new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
    }

    @After
    public void tearDown() throws Exception {
        // Controllers are released while both servers are still running.
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
        il.shutdown();
        media.shutdown();
    }

    @Test
    public void playsATokenizedUrnThroughTheMainController() throws Exception {
        SRGLetterboxController controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        controller.registerListener(listener);

        controller.play(URN, null);
        Loopback.idleUntil(() -> calls.contains("MEDIA_READY_TO_PLAY " + URN));

        // onPlaybackStart must be the very first callback, and the player must connect before the
        // composition is reported.
        assertEquals("start " + URN, calls.get(0));
        assertTrue(calls.toString(), calls.indexOf("connected") < calls.indexOf("composition " + URN));
        assertTrue(calls.toString(), calls.contains("MEDIA_READY_TO_PLAY " + URN));
        assertEquals(URN, controller.getUrn());
        // takeRequest returns the media server's first request: the WAV path with the token's
        // authparams as its query.
        assertEquals("/a.wav?hdnts=st~exp~acl", media.takeRequest().getPath());
        assertFalse(controller.isLive());

        // There is no idling after release, so the stopped event and the released callback must
        // already have arrived when release returns, with released last.
        controller.release();
        assertTrue(controller.isReleased());
        assertTrue(calls.contains("MEDIA_STOPPED " + URN));
        assertEquals("released", calls.get(calls.size() - 1));
    }

    @Test
    public void reportsAMediaThatIsNotAvailable() {
        // Uses a controller from getOrCreateController(-1) rather than the main one.
        SRGLetterboxController controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getOrCreateController(-1);
        controller.registerListener(listener);

        controller.play("urn:rts:audio:unknown", null);
        // The 404 for this URN ends in onMediaLoadFailed. The controller is then expected to be
        // neither loading nor still active, having released itself.
        Loopback.idleUntil(() -> calls.contains("failed"));

        assertFalse(controller.isLoading());
        assertTrue(controller.isReleased());
    }

    @Test
    public void comesBackFromAParcelAsTheSameInstance() {
        SRGLetterboxControllerRepository repository = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository();
        repository.getOrCreateController(-1);
        SRGLetterboxController controller = repository.getOrCreateController(-1);
        Parcel parcel = Parcel.obtain();
        // Writing the controller to a Parcel and reading it back must give the very same object,
        // not a copy.
        parcel.writeParcelable(controller, 0);
        parcel.setDataPosition(0);

        assertSame(controller, parcel.readParcelable(SRGLetterboxController.class.getClassLoader()));
        parcel.recycle();

        // after a restart, a controller restored under its saved id is not handed out as a new one
        SRGLetterboxControllerRepository restarted = new SRGLetterboxControllerRepository();
        // A fresh repository restores a controller under id 2. Controllers handed out afterwards
        // must never be that restored one.
        SRGLetterboxController restored = restarted.getOrCreateController(2);
        for (int i = 0; i < 3; i++) {
            assertNotSame(restored, restarted.getOrCreateController(-1));
        }
    }

    @Test
    public void followsTheChannelInformationOfALiveMedia() {
        SRGLetterboxController controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        controller.registerListener(listener);

        controller.play(LIVE_URN, null);
        // The live composition names channel chan1, whose first now-and-next answer is "Now 1".
        // Waiting for "Now 2" passes only after the controller asks for channel information a
        // second time.
        Loopback.idleUntil(() -> calls.contains("channel Now 1"));
        assertEquals("Now 1", controller.getChannelInformation().getNow().getTitle());

        Loopback.idleUntil(() -> calls.contains("channel Now 2"));
        assertEquals("Now 2", controller.getChannelInformation().getNow().getTitle());
    }
}

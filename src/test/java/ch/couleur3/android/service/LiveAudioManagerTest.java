/*
 * Starts a LiveAudioManager against an IlLoopback integration layer whose dispatcher answers every
 * request with one fixed now-and-next channel. It then checks the request URL, delivery to a
 * registered listener and the Element built from the channel. The server is class-wide because it
 * must exist before the Robolectric application is created, and the paths it records accumulate in
 * a static list.
 */
package ch.couleur3.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.repository.model.Element;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.srgmediaplayer.fragment.IlLoopback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Now-and-next of the live radio, fetched from a loopback integration layer. */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS serves the loopback started before the application; Conscrypt as the first provider breaks its set-up.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveAudioManagerTest {
    /**
     * Static and shared with the dispatcher thread. paths.get(0) relies on the manager's request
     * being the first one the server sees in this class.
     */
    private static final List<String> paths = new ArrayList<>();
    private static MockWebServer il;

    /** Before the application starts, so that its integration layer client trusts the loopback. */
    @BeforeClass
    public static void startServer() throws Exception {
        il = IlLoopback.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // Every path gets the same body, so the request URL is only known from paths.
                return new MockResponse().setBody("{\"id\":\"" + LiveAudioManager.LIVE_AUDIO_CHANNEL_ID + "\",\"title\":\"Live\","
                        + "\"transmission\":\"RADIO\",\"now\":{\"title\":\"Morning show\",\"imageUrl\":\"https://img/now.jpg\"}}");
            }
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        il.shutdown();
    }

    @Test
    public void startedManagerHandsTheLiveNowAndNextToItsListeners() throws Exception {
        LiveAudioManager manager = new LiveAudioManager(RuntimeEnvironment.getApplication());
        List<Channel> received = new ArrayList<>();
        // Registered before start so the first fetched channel reaches this listener.
        assertTrue(manager.register(received::add));

        manager.start();
        Loopback.idleUntil(() -> !received.isEmpty());

        // The channel id is in the path and a URL-encoded configId URN is in the query.
        assertTrue(paths.get(0), paths.get(0).startsWith("/integrationlayer/2.0/radio/nowAndNext/"
                + LiveAudioManager.LIVE_AUDIO_CHANNEL_ID + "?configId=urn%3Arts%3Aaudio%3A3262363"));
        // The listener received the same value the manager keeps as its current now-and-next.
        assertEquals(received.get(0), manager.getNowAndNext());
        Element live = manager.getLiveAudioElement();
        // The channel title becomes the title, the now programme's title and image become lead and
        // imageUrl, and mediaUrn is the fixed LIVE_AUDIO_URN.
        assertEquals("Live", live.title);
        assertEquals("Morning show", live.lead);
        assertEquals("https://img/now.jpg", live.imageUrl);
        assertEquals(LiveAudioManager.LIVE_AUDIO_URN, live.mediaUrn);
        manager.stop();
    }
}

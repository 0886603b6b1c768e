/*
 * Plays one urn through the main letterbox controller, served by a loopback integration layer and
 * a media server. It checks that AppUtils.updateStateWithController copies the controller's state
 * into a PlaylistPlayerSateObservable. Three states are covered: playing with the urn in the given
 * playlist, paused with a playlist that lacks it, and released, using the overload without a
 * playlist. The finally block releases every controller and stops both servers even when an
 * assertion fails, so no controller carries over into another test.
 */
package ch.couleur3.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.couleur3.android.Loopback;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private static final String URN = "urn:rts:audio:5";

    @Test
    public void stateFollowsTheControllerAndItsPlaylist() throws Exception {
        MockWebServer media = IlLoopback.startMedia(4);
        MockWebServer il = IlLoopback.start(Collections.singletonMap(URN, IlLoopback.mediaComposition(URN, media.url("/a.wav").toString(), false, false)));
        try {
            SRGLetterboxDependencies.initialize(RuntimeEnvironment.getApplication(), new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
            SRGLetterboxController controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
            PlaylistPlayerSateObservable state = new PlaylistPlayerSateObservable();

            controller.play(URN, null);
            // The state is refreshed inside the condition on each check, so the wait ends on the
            // first refresh that sees playback.
            Loopback.idleUntil(() -> {
                AppUtils.updateStateWithController(controller, state, Arrays.asList("urn:rts:audio:4", URN));
                return state.isPlaying();
            });
            assertEquals(URN, state.getUrn());
            assertFalse(state.isPaused());
            // True because URN is the second of the two playlist urns passed in.
            assertTrue(state.isInPlaylist());

            controller.pause();
            // The playlist no longer holds URN, so isInPlaylist turns false along with the pause.
            AppUtils.updateStateWithController(controller, state, Collections.singletonList("urn:rts:audio:4"));
            assertTrue(state.isPaused());
            assertFalse(state.isPlaying());
            assertFalse(state.isInPlaylist());

            controller.release();
            AppUtils.updateStateWithController(controller, state);
            // After release the state carries no urn and is no longer paused.
            assertNull(state.getUrn());
            assertFalse(state.isPaused());
        } finally {
            SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
            il.shutdown();
            media.shutdown();
        }
    }
}

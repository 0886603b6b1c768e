/*
 * Drives the SRGLetterbox fragment inside a Robolectric activity. The integration layer serves two
 * compositions from a map, one plain audio and one marked 360, both pointing at a 60-second WAV on
 * the media server. Tests act through the fragment's own views: click presses buttons and idle
 * runs pending main-looper work. Each test then checks what a click asked of the player or which
 * activity it launched.
 */
package ch.srg.srgmediaplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;
import ch.couleur3.android.Loopback;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.srgmediaplayer.fragment.controllers.LetterboxControlsView;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import com.obvirio.liquidcinemasdk.VideoSdkActivity;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SRGLetterboxTest {
    private static final String URN = "urn:rts:audio:1";
    private static final String URN_360 = "urn:rts:video:360";

    private MockWebServer il;
    private MockWebServer media;
    private AppCompatActivity activity;
    private SRGLetterbox letterbox;

    @Before
    public void setUp() throws Exception {
        // 60 seconds make a file of 44 + 960000 bytes.
        media = IlLoopback.startMedia(60);
        Map<String, String> compositions = new HashMap<>();
        compositions.put(URN, IlLoopback.mediaComposition(URN, media.url("/a.wav").toString(), false, false));
        compositions.put(URN_360, IlLoopback.mediaComposition(URN_360, media.url("/360.wav").toString(), false, true));
        il = IlLoopback.start(compositions);
        SRGLetterboxDependencies.initialize(RuntimeEnvironment.getApplication(), new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        letterbox = new SRGLetterbox();
        // commitNow attaches the fragment synchronously, so getView() is non-null as soon as setUp
        // ends.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, letterbox).commitNow();
    }

    @After
    public void tearDown() throws Exception {
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
        il.shutdown();
        media.shutdown();
    }

    @Test
    public void showsItsControlsThatDriveTheController() {
        letterbox.setUserInterface(true, true);
        LetterboxControlsView controls = letterbox.getView().findViewById(R.id.srg_media_control);
        // With setUserInterface(true, true), the control overlays must be showing before anything
        // is loaded.
        assertTrue(controls.isShowingControlOverlays());

        letterbox.prepare(URN, null);
        SRGLetterboxController controller = letterbox.getLetterboxController();
        // prepare loads without asking to play, and the test waits until the player reaches READY.
        Loopback.idleUntil(() -> controller.getPlayerState() == SRGMediaPlayerController.State.READY);
        SRGMediaPlayerController player = controller.getMediaPlayerController();
        List<SRGMediaPlayerController.Event.Type> events = new ArrayList<>();
        // Registered after READY, so events records only what the clicks cause.
        player.registerEventListener((mp, event) -> events.add(event.type));
        // Runs pending main-looper tasks so the center button's visibility reflects the READY
        // state.
        idle();
        assertEquals(View.VISIBLE, letterbox.getView().findViewById(R.id.player_control_button_center).getVisibility());

        // Under Robolectric a stream plays at once to its end: each click is checked by what it asks the player.
        click(R.id.player_control_button_center);
        assertTrue(player.getPlayWhenReady());
        click(R.id.player_control_button_center);
        assertFalse(player.getPlayWhenReady());
        click(R.id.player_control_button_forward);
        // After the pause click, the forward button must both emit WILL_SEEK and set playWhenReady
        // back to true.
        assertTrue(events.contains(SRGMediaPlayerController.Event.Type.WILL_SEEK));
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void the360ButtonHandsTheMediaToTheLiquidCinemaManager() {
        letterbox.setUserInterface(true, true);
        letterbox.play(URN_360, null);
        SRGLetterboxController controller = letterbox.getLetterboxController();
        Loopback.idleUntil(() -> controller.getMediaComposition() != null);
        LetterboxControlsView controls = letterbox.getView().findViewById(R.id.srg_media_control);
        // A VIDEO_360 composition switches the controls to the 360 type and does not start
        // playback.
        assertEquals(LetterboxControlsView.CONTROL_TYPE_VIDEO360, controls.getCurrentControlType());
        assertFalse(controller.isPlaying());

        idle();
        click(R.id.button_Playvideo360);
        // peek leaves the started intent in place; get on the next line takes it.
        Loopback.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoSdkActivity.class.getName(), intent.getComponent().getClassName());
        // The 360 activity receives the composition's resource URL, the media server's /360.wav,
        // not an integration-layer URL.
        assertEquals(media.url("/360.wav").toString(), intent.getStringExtra("video_location"));
    }

    /**
     * Clicks at once; ButterKnife's debounce (re-enabled by a main looper task that a test's end may
     * drop) is opened first.
     */
    private void click(int id) {
        try {
            // The field is static, so one write opens the debounce for every listener. If the
            // field is missing, the test fails with an AssertionError.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        letterbox.getView().findViewById(id).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Ties the window's keep-screen-on flag to the main controller. onResume fetches the controller
 * from the dependencies, listens to its player events and sets the flag; every event re-evaluates
 * the flag, and onPause stops listening and clears it. The two calls must come in pairs, following
 * the activity's lifecycle.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.app.Activity;
import android.view.WindowManager;

import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

/**
 * Keeps the screen on while the activity is shown and the main controller plays a video.
 */
public class SRGActivityUtils {
    private final Activity activity;
    private final SRGLetterboxController.Listener listener = new SRGLetterboxController.Listener() {
        @Override
        public void onMediaPlayerEvent(ch.srg.mediaplayer.SRGMediaPlayerController controller, ch.srg.mediaplayer.SRGMediaPlayerController.Event event, String urn, ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition composition) {
            updateKeepScreenOn();
        }
    };
    private SRGLetterboxController controller;

    public SRGActivityUtils(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        // The controller is fetched again on each resume, so a main controller replaced while
        // paused is picked up.
        controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        controller.registerListener(listener);
        updateKeepScreenOn();
    }

    public void onPause() {
        if (controller != null) {
            controller.unregisterListener(listener);
            controller = null;
        }
        // Cleared unconditionally, so the screen may sleep once the activity leaves the
        // foreground.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void updateKeepScreenOn() {
        // The flag is set only while video plays; audio-only or paused playback lets the screen
        // turn off.
        if (controller != null && controller.isPlaying() && controller.hasVideo()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}

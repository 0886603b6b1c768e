/*
 * Decides from the controller's duration and position whether a live stream plays close enough to
 * its end to count as live.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

/**
 * Tells whether a live stream plays at its live edge.
 */
public class LivePositionUtils {
    /**
     * A head within this distance of the end of the window counts as live, as the seek bar's
     * go-live zone.
     */
    private static final long LIVE_TOLERANCE_MS = 45000;

    private LivePositionUtils() {
    }

    public static boolean isPlayerHeadAtLivePosition(SRGLetterboxController controller) {
        if (controller == null || !controller.isLive()) {
            return false;
        }
        long duration = controller.getMediaDuration();
        Long position = controller.getMediaPosition();
        // An unknown duration or position counts as live; with a 3,600,000 ms duration, position
        // 3,570,000 is 30 s behind and live, while 3,550,000 is 50 s behind and not.
        return duration <= 0 || position == null || position < 0 || duration - position < LIVE_TOLERANCE_MS;
    }
}

/*
 * Switches the video view's aspect mode when a pinch gesture ends.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.view.ScaleGestureDetector;

import ch.srg.mediaplayer.SRGMediaPlayerView;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

/**
 * Pinching a video out fills the view with it (aspect mode 4), pinching in fits it again (mode 0).
 */
public class SRGPinchToZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final SRGMediaPlayerView mediaPlayerView;
    private final SRGLetterboxController controller;

    public SRGPinchToZoomListener(SRGMediaPlayerView mediaPlayerView, SRGLetterboxController controller) {
        this.mediaPlayerView = mediaPlayerView;
        this.controller = controller;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (mediaPlayerView != null && controller != null && controller.hasVideo()) {
            // The factor is that of the gesture's last step: above 1 means the fingers were still
            // moving apart, giving mode 4, and 1 or below gives mode 0; nothing changes when no
            // video is present.
            mediaPlayerView.setVideoAspectMode(detector.getScaleFactor() > 1f ? 4 : 0);
        }
    }
}

/*
 * Handles pinch gestures on the surface view by setting its touch state to zoom, except in stereo
 * mode or with a flat projection.
 */
package com.obvirio.liquidcinemasdk;

import android.view.ScaleGestureDetector;

public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private VideoSurfaceView surfaceView;

    public ZoomGestureListener(VideoSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        // Returning true consumes the event, so the detector restarts its scale factor, and the
        // touch state is left unchanged.
        if (surfaceView.getStereoModeEnabled() == true || VideoProjection.VIDEO_FLAT == surfaceView.activity.renderer.projectionType) {
            return true;
        }

        surfaceView.touchState = TouchMode.ZOOM;

        boolean returnValue = false;
        // Returning false for a factor of exactly 1.0 lets the detector keep accumulating until a
        // real change arrives.
        if (detector.getScaleFactor() == 1.0) {
            returnValue = false; // skip scale event
        } else {
            returnValue = true; // don't skip scale event
        }
        return returnValue;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}

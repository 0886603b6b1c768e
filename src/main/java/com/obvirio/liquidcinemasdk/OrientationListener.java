/*
 * Feeds each orientation angle, sampled at UI sensor rate, into the surface view's renderer, and
 * for certain angle bands switches the renderer to orientation 3 and rescales the view.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {

    private VideoSurfaceView surfaceView;

    OrientationListener(VideoSurfaceView surfaceView, Context context, int rateType) {
        super(context, SensorManager.SENSOR_DELAY_UI);
        this.surfaceView = surfaceView;
    }

    @Override
    public void onOrientationChanged(int deviceOrientation) {

        if (surfaceView.activity.renderer == null) return;

        surfaceView.activity.renderer.brightness = deviceOrientation;

        if (surfaceView.dragging) {
            // While dragging, the switch happens at 5 or below, which includes the unknown value
            // -1, or above 175; an angle of 90, for example, does nothing.
            if (deviceOrientation <= 5 || deviceOrientation > 175) {
                surfaceView.activity.renderer.setDeviceOrientation(3);
                surfaceView.setScale(true);
            }
        } else if ((deviceOrientation > 185 && deviceOrientation <= 355) || (deviceOrientation < 0)) {
            surfaceView.activity.renderer.setDeviceOrientation(3);
            surfaceView.setScale(true);
        }
    }
}

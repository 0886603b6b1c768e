/*
 * Turns tap gestures on the surface view into player actions. A long press recenters the
 * controller. A confirmed single tap uses the view's last recorded touch point rather than the
 * event's own coordinates. That tap goes first to the activity's custom handler and, only if that
 * handler declines, to the player controls and the native button press.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private VideoSurfaceView surfaceView;

    TapGestureListener(VideoSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (surfaceView.activity != null) {
            surfaceView.activity.onControllerRecentered();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        Log.e("VideoSurfaceView", "onSingleTapConfirmed: X: " + surfaceView.lastX + " Y: " + surfaceView.lastY);
        if (surfaceView.activity != null) {
            VideoActivityAbs activity = surfaceView.activity;
            float x = surfaceView.lastX;
            float y = surfaceView.lastY;
            // Player handling runs only when customHandleTapPressed returns false and a controller
            // exists.
            if (!activity.customHandleTapPressed(x, y) && activity.playerController != null) {
                // Outside VR the controls are toggled before the native press is sent; in VR only
                // the native press is sent.
                if (!VideoHelper.IS_VR_ON) {
                    activity.playerController.toggleControls();
                    MainJNI.nativeButton1Press(activity.appPtr(), x, y);
                } else {
                    Log.e("VideoActivityAbs", "button 1 pressed");
                    MainJNI.nativeButton1Press(activity.appPtr(), x, y);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent startFling, MotionEvent endFling, float velocityX, float velocityY) {
        return false;
    }
}

/*
 * MVP contract for a VR controller. The presenter is registered with a Context, started and
 * stopped, and can be polled for its connection state and orientation. The view receives
 * connection and input events as callbacks.
 */
package com.obvirio.liquidcinemasdk.platform;

import android.content.Context;

/**
 * MVP contract between the VR controller presenter and the activity that shows the video.
 */
public interface ControllerContract {

    interface Presenter {
        void register(Context context);

        void start();

        void stop();

        boolean isControllerConnected();

        float[] getOrientation();
    }

    interface View {
        void onControllerConnected(boolean connected);

        void onControllerRecentered();

        void onControllerVolumeChanged();

        void onControllerSwipeLeft();

        void onControllerSwipeRight();

        void onControllerBack();

        void onControllerClick();
    }
}

package com.obvirio.liquidcinemasdk.platform;

import android.content.Context;
import android.os.Build;

import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;

import java.lang.ref.WeakReference;

/**
 * Concrete 'Presenter' in the MVP model used to interface with the google controller.
 *
 */
public final class ControllerPresenter implements ControllerContract.Presenter {

    /**
     * Held weakly so this presenter does not keep the view alive; every use must handle get()
     * returning null.
     */
    final WeakReference<ControllerContract.View> view;
    /**
     * Concrete Google VR Controller.
     */
    public Controller controller;
    /**
     * Object to handle a connection to the Google VR Controller.
     */
    private ControllerManager controllerManager;
    /**
     * The state of the Google Controller connection.
     */
    public int connectionState = 0;
    /**
     * Whether or not the 'app' button is currently down.
     */
    boolean appButtonDown;
    /**
     * Whether or not the 'click' button is currently down.
     */
    boolean clickButtonDown;

    /**
     * The view is only referenced here; no controller work happens until register() is called.
     */
    public ControllerPresenter(ControllerContract.View v) {
        view = new WeakReference<>(v);
    }

    // from mvp interface

    @Override
    public void register(Context context) {
        // Below API 24 nothing is created, so controller and controllerManager stay null and every
        // other method also checks the API level before touching them.
        if (Build.VERSION.SDK_INT >= 24) {
            // One handler serves both as the manager's listener (connection and recenter events)
            // and as the controller's listener (input updates).
            ControllerEventHandler controllerEventHandler = new ControllerEventHandler(this);

            controllerManager = new ControllerManager(context, controllerEventHandler);
            controller = controllerManager.getController();

            // The controller is obtained from the manager, so the manager must exist before the
            // listener is attached.
            controller.setEventListener(controllerEventHandler);
        }
    }

    /**
     * Calling start() before register() on API 24+ throws on the null manager, and the exception
     * is swallowed silently.
     */
    @Override
    public void start() {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                controllerManager.start();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Any failure while stopping is ignored, so stop() never throws.
     */
    @Override
    public void stop() {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                controllerManager.stop();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Checks if there is currently an active connection to a Google controller
     *
     * @return true if there is a connection and false otherwise.
     */
    @Override
    public boolean isControllerConnected() {
        // 3 is the connected state
        return Build.VERSION.SDK_INT >= 24 &&
                3 == connectionState;
    }

    /**
     * Gets the current controller orientation.
     *
     * @return the current controller orientation as a Quaternion, or null if no controller is
     * currently connected.
     */
    @Override
    public float[] getOrientation() {
        // connectionState is written from the handler's connection callback, so this reads
        // whatever state was last reported.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                if (controller == null) {
                    return null;
                }

                // Refreshes the controller fields so the orientation read below is current rather
                // than from an earlier update.
                controller.update();

                float[] q = new float[4];

                // When not connected, the allocated array is dropped and null is returned instead.
                if (3 == connectionState) {
                    // Order is x, y, z, w, so the scalar part of the quaternion sits last, at
                    // index 3.
                    q[0] = controller.orientation.x;
                    q[1] = controller.orientation.y;
                    q[2] = controller.orientation.z;
                    q[3] = controller.orientation.w;

                    return q;
                }

            } catch (Exception ignored) {

            }
        }

        return null;
    }
}

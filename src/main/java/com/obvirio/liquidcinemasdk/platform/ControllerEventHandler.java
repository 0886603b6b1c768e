package com.obvirio.liquidcinemasdk.platform;

import android.util.Log;

import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;

/**
 * Translates controller callbacks into view calls, keeping swipe and button-release state between
 * updates.
 */
final class ControllerEventHandler extends Controller.EventListener implements ControllerManager.EventListener {

    private ControllerPresenter presenter;
    /**
     * -1 marks "no touch anchor"; touch positions are compared against it exactly.
     */
    private double previousTouchX = -1;
    private boolean swiping = false;

    ControllerEventHandler(ControllerPresenter presenter) {
        this.presenter = presenter;
    }

    // implementation of ControllerManager.EventListener

    /**
     * Handler for controller API status changes.
     */
    @Override
    public void onApiStatusChanged(int state) {
        // The converted status text is not used.
        String stateString = ControllerManager.ApiStatus.toString(state);
    }

    /**
     * Handler for controller state changes.
     *
     * @param state new controller connection state
     */
    @Override
    public void onConnectionStateChanged(int state) {
        // Stored before the view is notified, so the presenter already reports the new state when
        // the view reacts.
        presenter.connectionState = state;

        // 3 is the connected state
        if (state == 3) {
            Log.v("controllerSta", "connected");
            if (presenter.view.get() != null) {
                presenter.view.get().onControllerConnected(true);
            }
        } else { // any other state is treated as disconnected
            Log.v("controllerSta", "disconnected");
            if (presenter.view.get() != null) {
                presenter.view.get().onControllerConnected(false);
            }
        }
    }

    /**
     * Handler for controller re-centering events; forwards them to the view.
     */
    @Override
    public void onRecentered() {
        if (presenter.view.get() != null) {
            presenter.view.get().onControllerRecentered();
        }
    }

    // implementation of Controller.EventListener

    @Override
    public void onUpdate() {
        // Assumes register() ran on API 24+, otherwise presenter.controller is null here.
        boolean appButton = presenter.controller.appButtonState;
        boolean clickButton = presenter.controller.clickButtonState;
        boolean touchDown = presenter.controller.isTouching;

        // Lifting the finger ends a swipe, so the next touch can set a new anchor.
        if (!touchDown && swiping)
            swiping = false;

        final double THRESHOLD = 0.3;
        // A move of more than 0.3 along x from the anchor counts as a swipe, e.g. anchor 0.2 to
        // 0.6 gives diffX -0.4, a left swipe.
        double posX = presenter.controller.touch.x;

        ControllerContract.View v = presenter.view.get();

        // With no view, the anchor and button state are not updated this frame.
        if (v == null) {
            return;
        }

        if (previousTouchX != -1.0) {
            double diffX = previousTouchX - posX;

            if (diffX < -THRESHOLD) {
                v.onControllerSwipeLeft();
                swiping = true;
            } else if (diffX > THRESHOLD) {
                v.onControllerSwipeRight();
                swiping = true;
            }
        }

        // Only a fresh touch sets the anchor; after a swipe fires the anchor is cleared, so one
        // gesture produces a single swipe event.
        if (touchDown && !swiping) {
            if (previousTouchX == -1.0)
                previousTouchX = posX;
        } else {
            previousTouchX = -1.0;
        }

        // we use 'isDown' and 'wasDown' state to determine a release event because we want to differentiate
        // between down events (when the button is first pressed), long-press down events where the button is held down repeatedly,
        // and release down events.
        if (appButton)
            presenter.appButtonDown = true;
        // Fires once on release; holding the button down produces no repeated events.
        if (presenter.appButtonDown && !appButton) {
            // release event
            presenter.appButtonDown = false;
            v.onControllerBack();
        }
        if (clickButton)
            presenter.clickButtonDown = true;
        if (presenter.clickButtonDown && !clickButton) {
            // release event
            presenter.clickButtonDown = false;
            v.onControllerClick();
        }
        // Called on every update while either volume button is held, not once per press.
        if (presenter.controller.volumeUpButtonState || presenter.controller.volumeDownButtonState) {
            // change volume
            v.onControllerVolumeChanged();
        }
    }
}

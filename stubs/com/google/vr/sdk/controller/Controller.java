// Stand-in for the Google VR SDK's Daydream Controller (a device not served by any registry):
// its state stays at rest because no controller is ever connected.
package com.google.vr.sdk.controller;

public class Controller {
    public boolean appButtonState;
    public boolean clickButtonState;
    public boolean isTouching;
    public boolean volumeUpButtonState;
    public boolean volumeDownButtonState;
    public final Touch touch = new Touch();
    public final Orientation orientation = new Orientation();
    private EventListener listener;

    public static class Touch {
        public float x;
        public float y;
    }

    public static class Orientation {
        public float x;
        public float y;
        public float z;
        public float w = 1f;
    }

    public static class EventListener {
        public void onConnectionStateChanged(int state) {
        }

        public void onUpdate() {
        }
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing, and the listener is never called, unlike the SDK, which refreshes these
     * fields.
     */
    public void update() {
    }
}

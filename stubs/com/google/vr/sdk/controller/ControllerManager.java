// Stand-in for the Google VR SDK's ControllerManager: there is no controller service, so no
// controller ever connects and start()/stop() do nothing.
package com.google.vr.sdk.controller;

import android.content.Context;

public class ControllerManager {

    public interface EventListener {
        void onApiStatusChanged(int status);

        void onRecentered();
    }

    public static class ApiStatus {
        public static String toString(int status) {
            return "status " + status;
        }
    }

    private final Controller controller = new Controller();

    /**
     * The listener is ignored; the SDK calls it on API status changes.
     */
    public ControllerManager(Context context, EventListener listener) {

    }

    public Controller getController() {
        return controller;
    }

    public void start() {
    }

    public void stop() {
    }
}

// Stand-in for the Urban Airship SDK entry point (com.urbanairship.UAirship). No push service can be
// reached from here: takeOff keeps the options, makes the push manager and calls back at once;
// pushes reach the app through PushManager.deliverPush. Only the members the app calls are here.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.push.PushManager;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;
    private static Application application;

    private final AirshipConfigOptions configOptions;
    private final PushManager pushManager;

    private UAirship(Application application, AirshipConfigOptions configOptions) {
        this.configOptions = configOptions;
        this.pushManager = new PushManager(application);
    }

    public static synchronized void takeOff(Application app, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        application = app;
        // Each call replaces the shared instance, whereas the SDK ignores a second takeOff; the
        // ready callback also runs here at once on the calling thread.
        sharedAirship = new UAirship(app, options);
        if (readyCallback != null) {
            readyCallback.onAirshipReady(sharedAirship);
        }
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return application.getApplicationContext();
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}

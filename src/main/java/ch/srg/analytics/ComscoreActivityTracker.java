/*
 * Forwards activity resume and pause events to ComscoreDelegate and ignores every other lifecycle
 * callback; events only arrive once the instance is registered as an application's activity
 * lifecycle callbacks.
 */
package ch.srg.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells comScore when the application comes to the foreground (an activity resumes) and leaves it
 * (that activity pauses).
 */
class ComscoreActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs once per resumed activity; when one activity of the app opens another, the old one
        // pauses before the new one resumes, so the delegate sees an exit followed by an enter.
        ComscoreDelegate.onEnterForeground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ComscoreDelegate.onExitForeground();
    }

    /**
     * The remaining callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

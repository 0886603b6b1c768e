/*
 * Timer task that advances the host's play time by calling tickPlayTime on the UI thread each time
 * it fires.
 */
package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

public final class ScheduledActionTask extends TimerTask {

    private VideoHelper videoHelper;

    public ScheduledActionTask(VideoHelper videoHelper) {
        this.videoHelper = videoHelper;
    }

    public final void run() {
        // The tick is skipped when the host has no activity, since the activity is what posts it
        // to the UI thread.
        if (this.videoHelper.activity != null) {
            this.videoHelper.activity.runOnUiThread(() -> runScheduledAction());
        }
    }

    private void runScheduledAction() {
        this.videoHelper.tickPlayTime();
    }
}

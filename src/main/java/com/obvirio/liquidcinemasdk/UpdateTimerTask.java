/*
 * Timer task that posts UpdateRunnable to the UI thread to hide the controls, but only when the
 * host currently has a media control.
 */
package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

public final class UpdateTimerTask extends TimerTask {

    final VideoHelper videoHelper;

    public UpdateTimerTask(VideoHelper videoHelper) {
        this.videoHelper = videoHelper;
    }

    public final void run() {
        if (this.videoHelper.mediaControl != null) {
            this.videoHelper.activity.runOnUiThread(new UpdateRunnable(this));
        }
    }
}

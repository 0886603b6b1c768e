/*
 * Timer task that moves its work to the UI thread by posting a HideControlsRunnable built around
 * this task.
 */
package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

public final class HideControlsTask extends TimerTask {

    final VideoHelper videoHelper;

    public HideControlsTask(VideoHelper videoHelper) {
        this.videoHelper = videoHelper;
    }

    public final void run() {
        this.videoHelper.activity.runOnUiThread(new HideControlsRunnable(this));
    }
}

/*
 * On the UI thread, dismisses the insert-VR layout if it is showing, clears its flag and resumes
 * playback. When the layout is not showing it does nothing.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class HideControlsRunnable implements Runnable {

    private HideControlsTask task;

    HideControlsRunnable(HideControlsTask task) {
        this.task = task;
    }

    public final void run() {
        if (this.task.videoHelper.isInsertVrShowing) {
            if (this.task.videoHelper.insertVrLayout != null) {
                this.task.videoHelper.insertVrLayout.setVisibility(View.GONE);
            }
            this.task.videoHelper.isInsertVrShowing = false;
            this.task.videoHelper.playVideo();
        }
    }
}

/*
 * UI-thread step for UpdateTimerTask that calls hideControls on the task's VideoHelper.
 */
package com.obvirio.liquidcinemasdk;

final class UpdateRunnable implements Runnable {

    private UpdateTimerTask task;

    UpdateRunnable(UpdateTimerTask task) {
        this.task = task;
    }

    public final void run() {
        this.task.videoHelper.hideControls();
    }
}

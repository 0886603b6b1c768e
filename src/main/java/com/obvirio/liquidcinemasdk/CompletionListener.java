/*
 * Calls the controller's completion handler when playback ends within one second of the recorded
 * movie duration; an earlier completion is ignored.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    private PlaybackStartRunnable2 task;

    CompletionListener(PlaybackStartRunnable2 task) {
        this.task = task;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        // With duration 60000, position 59200 gives 60200 >= 60000 and fires; position 58000 gives
        // 59000 and does not.
        if (this.task.listener.wrapper.player.getCurrentPosition() + 1000 >= this.task.listener.wrapper.controller.movieDuration) {
            this.task.listener.wrapper.controller.onVideoComplete();
        }

    }
}

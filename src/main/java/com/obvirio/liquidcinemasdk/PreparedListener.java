/*
 * Handles the end of asynchronous preparation. It re-initialises the renderer, applies return
 * behaviour and any target-time seek, and starts the player. It pauses the player again when the
 * renderer's movie has not started. Finally it posts PlaybackStartRunnable2 with a 500 ms delay on
 * a Handler bound to the current thread's looper.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;
import android.os.Handler;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerWrapper wrapper;

    PreparedListener(MediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Nothing runs while the host is finishing or has no renderer, so playback never starts in
        // those cases.
        if (this.wrapper.controller.isFinishing)
            return;

        if (this.wrapper.controller.videoRenderer == null)
            return;

        if (this.wrapper.controller.videoRenderer != null)
            this.wrapper.controller.videoRenderer.requestReinit();

        this.wrapper.controller.applyReturnBehaviour(this.wrapper.controller.targetTime);
        if (this.wrapper.controller.targetTime > 0 && this.wrapper.player != null) {
            // A positive target time seeks the player and resets the native engine, and needsReset
            // is set on the controller.
            this.wrapper.player.seekTo(this.wrapper.controller.targetTime);
            this.wrapper.controller.needsReset = true;

            if (this.wrapper.controller.videoRenderer != null)
                MainJNI.reset(this.wrapper.controller.videoRenderer.nativeHandle);
        }

        this.wrapper.controller.applyFpMode(false);
        // The player starts even when it is paused straight away below because the renderer has
        // not begun the movie.
        mediaPlayer.start();
        if (!this.wrapper.controller.videoRenderer.isMovieStarted) {
            mediaPlayer.pause();
            this.wrapper.controller.videoRenderer.pauseRenderer();
        }

        this.wrapper.controller.showProgress();
        this.wrapper.controller.lastPlayStartTime = System.currentTimeMillis();

        if (this.wrapper.controller.videoRenderer != null) {
            // The native engine is reset again here, after the start or pause.
            MainJNI.reset(this.wrapper.controller.videoRenderer.nativeHandle);
        }

        this.wrapper.controller.setPlayIcon(false);
        (new Handler()).postDelayed(new PlaybackStartRunnable2(this), 500L);
    }
}

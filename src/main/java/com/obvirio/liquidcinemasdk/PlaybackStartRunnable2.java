/*
 * Finishes startup half a second after preparation. It flags a pending seek sync when a target
 * time exists, and seeks again if playback is still near the start. It starts the hide-controls
 * timer when the player is playing, and only then installs the CompletionListener. Any exception
 * is swallowed, so a failure before the last line leaves no completion listener installed.
 */
package com.obvirio.liquidcinemasdk;

final class PlaybackStartRunnable2 implements Runnable {
    final PreparedListener listener;

    PlaybackStartRunnable2(PreparedListener listener) {
        this.listener = listener;
    }

    public final void run() {
        try {
            if (this.listener.wrapper.controller.videoRenderer == null) {
                return;
            }

            if (this.listener.wrapper.controller.targetTime > 0) {
                this.listener.wrapper.controller.isPendingSeekSync = true;
            }

            // Seeks again only while the position is still below 500 ms; for example, target 30000
            // with position 120 triggers another seek.
            if (this.listener.wrapper.controller.targetTime > 0 && this.listener.wrapper.player != null && this.listener.wrapper.player.getCurrentPosition() < 500) {
                this.listener.wrapper.controller.seekToTargetTime();
            }

            if (this.listener.wrapper.player.isPlaying())
                this.listener.wrapper.controller.startHideMediaControlTimer();

            this.listener.wrapper.player.setOnCompletionListener(new CompletionListener(this));
        } catch (Exception ignored) {
        }

    }
}

/*
 * Turns MediaPlayer buffering-percentage callbacks into show and hide calls on the controller's
 * progress indicator. It keeps the last seen percentage and its timestamp on the shared
 * MediaPlayerWrapper so it can tell when buffering has stalled.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    private MediaPlayerWrapper player;

    BufferingListener(MediaPlayerWrapper player) {
        this.player = player;
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        // For .m3u8 paths (a case-insensitive substring match) the percentage alone decides: zero
        // or less shows progress, anything above hides it, and the stall tracking below is
        // skipped.
        if (this.player.controller.videoPath != null && this.player.controller.videoPath.toLowerCase().contains(".m3u8")) {
            if (percent <= 0)
                this.player.controller.showProgress();
            else
                this.player.controller.hideProgress();

            return;
        }

        // Below 100, the indicator appears only after the percentage has stayed the same for more
        // than 1000 ms. For example, 40 at t=0 that is still 40 at t=1200 shows it. A report of
        // 100 or more hides it.
        if (percent < 100) {
            // A first report (stored value 0) or a drop in the percentage restarts the baseline,
            // so the one-second wait counts from that moment.
            if (this.player.lastBufferedPercent == 0 || percent < this.player.lastBufferedPercent) {
                this.player.lastProgressTime = System.currentTimeMillis();
                this.player.lastBufferedPercent = percent;
            }

            if (this.player.lastBufferedPercent == percent) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - this.player.lastProgressTime > 1000) {
                    this.player.controller.showProgress();
                }
            } else if (this.player.lastBufferedPercent < percent) {
                // Any growth moves the baseline forward, so steady progress never triggers the
                // indicator.
                this.player.lastProgressTime = System.currentTimeMillis();
                this.player.lastBufferedPercent = percent;
            }
        } else {
            this.player.controller.hideProgress();
        }

    }
}

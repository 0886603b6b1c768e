/*
 * Runnable posted to the UI thread that shows the host's "online" video-not-found message for the
 * given player.
 */
package com.obvirio.liquidcinemasdk;

final class OnlineFallbackTask implements Runnable {

    private ExoVideoPlayer player;

    OnlineFallbackTask(ExoVideoPlayer application) {
        player = application;
    }

    @Override
    public final void run() {
        this.player.host.showVideoNotFound("online");
    }
}

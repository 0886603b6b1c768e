package com.obvirio.liquidcinemasdk;

/**
 * Runnable that moves the player forward by one step; if the renderer has no player, it does
 * nothing.
 */
final class RendererFrameTask implements Runnable {

    private VideoRendererBase r;

    RendererFrameTask(VideoRendererBase renderer) {
        this.r = renderer;
    }

    @Override
    public void run() {
        if (this.r.player != null) {
            this.r.player.update();
        }
    }
}

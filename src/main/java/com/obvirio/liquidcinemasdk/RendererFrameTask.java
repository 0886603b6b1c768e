/*
 * Runnable that asks the renderer's player to update once per run, and does nothing while there is
 * no player.
 */
package com.obvirio.liquidcinemasdk;

final class RendererFrameTask implements Runnable {

    private VideoRendererBase renderer;

    RendererFrameTask(VideoRendererBase renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (this.renderer.player != null) {
            this.renderer.player.update();
        }
    }
}

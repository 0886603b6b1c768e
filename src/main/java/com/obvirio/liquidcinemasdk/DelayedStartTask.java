/*
 * Runnable that releases the helper's current player and then calls startPlayback. Any exception
 * from either call is caught and dropped.
 */
package com.obvirio.liquidcinemasdk;

final class DelayedStartTask implements Runnable {

    private VideoHelper controller;

    DelayedStartTask(VideoHelper activity) {
        this.controller = activity;
    }

    @Override
    public final void run() {
        try {
            this.controller.getPlayer().release();
            this.controller.startPlayback();
        } catch (Exception e) {
        }
    }

}

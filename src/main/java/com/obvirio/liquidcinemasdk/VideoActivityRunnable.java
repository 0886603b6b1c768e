/*
 * Adapts a VideoActivityAbs to Runnable, so running it calls the activity's handleBackRequest.
 */
package com.obvirio.liquidcinemasdk;

final class VideoActivityRunnable implements Runnable {
    private VideoActivityAbs activity;

    VideoActivityRunnable(VideoActivityAbs videoActivity){
        this.activity = videoActivity;
    }

    @Override
    public final void run(){
        activity.handleBackRequest();
    }
}

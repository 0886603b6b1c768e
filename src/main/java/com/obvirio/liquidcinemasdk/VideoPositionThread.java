package com.obvirio.liquidcinemasdk;

/**
 * Hands the position to the activity first, then asks the player controller to start the movie
 * with startMovie2.
 */
final class VideoPositionThread extends Thread {
    private VideoActivityAbs activity;
    private int position;

    VideoPositionThread(VideoActivityAbs videoActivity, int videoPosition){
        this.activity = videoActivity;
        this.position = videoPosition;
    }

    @Override
    public final void run(){
        activity.setCurrentPlayVideoPosition(position);
        activity.playerController.startMovie2();
    }
}

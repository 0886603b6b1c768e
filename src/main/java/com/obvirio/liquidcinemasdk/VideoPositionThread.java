package com.obvirio.liquidcinemasdk;

/**
 * Sets the position first, then asks the player controller to apply it. The order matters because
 * applyVideoPosition reads the stored position.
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

/*
 * Timer task that checks whether the video is playing. If it is not, the task releases the player
 * and opens the video again; once it plays, the task cancels its timer so the checks stop.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

final class VideoPlayedCheckTask extends TimerTask
{
    private StartTimerDialogListener listener;
    private Timer timer;

    VideoPlayedCheckTask(StartTimerDialogListener started, Timer time)
    {
        listener = started;
        timer = time;
    }

    @Override
    public final void run()
    {
        // Runs on the Timer's own background thread, not on the UI thread.
        if (!listener.activity.isVideoPlaying2()) {
            Log.e("testlive", "isVideoplayed fall");
            listener.activity.getPlayer().release();
            listener.activity.getPlayer().openVideo(listener.activity.videoPath);
        }
        else
        {
            Log.e("testlive", "isVideoplayed true");
            timer.cancel();
        }
    }
}

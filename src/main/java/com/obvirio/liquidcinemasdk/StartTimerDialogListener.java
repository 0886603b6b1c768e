/*
 * When the dialog's button is pressed, opens the video and starts a Timer. Its
 * VideoPlayedCheckTask checks at once and then every 10 seconds, and reopens the video until it
 * plays.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

import java.util.Timer;

final class StartTimerDialogListener
        implements DialogInterface.OnClickListener
{
    final VideoHelper activity;

    StartTimerDialogListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Timer timer = new Timer();
        timer.schedule(new VideoPlayedCheckTask(this, timer), 0L, 10000L);
        activity.getPlayer().openVideo(activity.videoPath);
    }
}

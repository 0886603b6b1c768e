/*
 * Updates the seek bar and the "current - total" time label. During a seek it shows the stored
 * progress value; otherwise it shows the player's current position.
 */
package com.obvirio.liquidcinemasdk;

import android.widget.TextView;

final class ProgressUpdateRunnable
        implements Runnable
{
    private VideoHelper activity;
    private int progress;

    ProgressUpdateRunnable(VideoHelper act, int prog)
    {
        activity = act;
        progress = prog;
    }

    @Override
    public final void run()
    {
        int i = 0;
        try
        {
            if (activity.isSeeking) {
                i = progress;
                activity.seekBar.setProgress(i);
            } else {
                i = activity.getPlayer().getCurrentPosition();
                if ((activity.isPlayerReady()) && (activity.seekBar != null)) {
                    activity.seekBar.setProgress(activity.getPlayer().getCurrentPosition());
                }
            }
            TextView tv = activity.currentPositionText;
            // Both values are divided by 1000 before SdkUtil.formatTime, so they are treated as
            // milliseconds; for example, 65000 is formatted as 65.
            tv.setText(SdkUtil.formatTime(i / 1000) + " - " + SdkUtil.formatTime(activity.movieDuration / 1000));
        }
        catch (Exception e) {}
    }
}

/*
 * Handles seeking from the seek bar. While the user drags, it seeks with a throttle. On release it
 * seeks to the final position, resets the native renderer state and clears isSeeking.
 */
package com.obvirio.liquidcinemasdk;

import android.widget.SeekBar;

final class SeekBarListener
        implements SeekBar.OnSeekBarChangeListener
{
    private VideoHelper activity;

    SeekBarListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress set from code, such as by ProgressUpdateRunnable, has fromUser false and is
        // ignored here.
        if ((fromUser) && ((
                (activity.isSeeking) || (activity.isPlayerReady()))))
        {
            long time = System.currentTimeMillis();

            // At most one seek every 250 ms; changes in between are dropped here, and the final
            // drag position is sought on release.
            if (time - activity.startTimeOffset > 250L)
            {
                activity.startTimeOffset = time;
                // isSeeking stays true until onStopTrackingTouch. Meanwhile the progress fade
                // runnables leave the volume alone and ProgressUpdateRunnable shows the stored
                // progress instead of the player position.
                activity.isSeeking = true;
                activity.seekTo(progress, false);
                if (activity.getPlayer().isPlaying()) {
                    activity.startHideMediaControlTimer();
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        if ((activity.isSeeking) || (activity.isPlayerReady())) {
            activity.seekTo(seekBar.getProgress(), false);
        }
        if (activity.videoRenderer != null) {
            // Skipped when there is no renderer; isSeeking is cleared either way.
            MainJNI.reset(activity.videoRenderer.nativeHandle);
        }
        activity.isSeeking = false;
    }
}

/*
 * Starts playback at the target time. It seeks, plays the player and any spatDecoder, marks
 * playback as started, and then resets the native renderer through MainJNI.reset.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;

final class PlaybackStartRunnable
        implements Runnable
{
    private VideoHelper activity;

    PlaybackStartRunnable(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void run()
    {
        try
        {
            activity.seekToTargetTime();
            activity.getPlayer().play();

            if (activity.spatDecoder != null) {
                activity.spatDecoder.play();
            }

            activity.playbackStarted = true;
            MainJNI.reset(activity.videoRenderer.nativeHandle);
            return;
        }
        catch (Exception ex)
        {
            // A failure is only logged; if it happens before the flag is set, playbackStarted
            // stays unset.
            Log.e("VideoActivity", "error: " + ex.getMessage());
        }
    }
}

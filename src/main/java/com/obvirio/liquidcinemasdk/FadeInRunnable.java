/*
 * Raises a MediaPlayer's volume from zero over duration milliseconds. It starts the player if it
 * is stopped, then reposts itself on the given handler every 100 ms until the elapsed time reaches
 * duration.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

final class FadeInRunnable
        implements Runnable
{
    private VideoHelper activity;
    private MediaPlayer player;
    private int duration;
    private Handler handler;
    private float elapsedVolume;
    private float volume;

    FadeInRunnable(VideoHelper act, MediaPlayer player, int duration, Handler handler)
    {
        activity = act;
        this.player = player;
        this.duration = duration;
        this.handler = handler;

        elapsedVolume = 0.0F;
        volume = 0.0F;
    }

    @Override
    public final void run()
    {
        try
        {
            if (!player.isPlaying()) {
                player.start();
            }
            // Example: with duration 1000, the runs set the volume to 0.1, 0.2 and so on up to 1.0
            // on the tenth run, which posts nothing more.
            elapsedVolume += 100.0F;
            volume = (elapsedVolume * 1.0F / duration);
            Log.e("seekto", "volume: " + volume);
            // While activity.spatDecoder is non-null the player's volume is left alone, but the
            // timing steps still run.
            if (activity.spatDecoder == null) {
                player.setVolume(volume, volume);
            }
            if (elapsedVolume < duration) {
                handler.postDelayed(this, 100L);
            }
        }
        catch (Exception ex)
        {
            // An exception ends the fade, because the run is not posted again.
            Log.e("VideoHelper", "musicFadeIn() error: " + ex.getMessage());
        }
    }
}

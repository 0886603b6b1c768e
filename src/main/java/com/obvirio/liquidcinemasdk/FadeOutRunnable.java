/*
 * Lowers a MediaPlayer's volume from full to zero over duration milliseconds in 100 ms steps on
 * the given handler. It then stops, resets and releases the player, so the player can't be used
 * once the fade ends.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;
import android.os.Handler;

final class FadeOutRunnable
        implements Runnable
{
    private VideoHelper activity;
    private float elapsed;
    private int duration;
    private MediaPlayer player;
    private Handler handler;
    private float volume;

    FadeOutRunnable(VideoHelper act, int duration, MediaPlayer player, Handler handler)
    {
        activity = act;
        this.duration = duration;
        this.player = player;
        this.handler = handler;

        elapsed = duration;
        volume = 0.0F;
    }

    @Override
    public final void run()
    {
        if (!player.isPlaying()) {
            player.start();
        }
        // Example: with duration 500, the runs set the volume to 0.8, 0.6, 0.4 and 0.2, and the
        // fifth run sets 0 and releases the player.
        elapsed -= 100.0F;
        volume = (elapsed * 1.0F / duration);
        if (activity.spatDecoder == null) {
            player.setVolume(volume, volume);
        }
        if (elapsed > 0.0F) {
            handler.postDelayed(this, 100L);
        } else {
            player.stop();
            player.reset();
            player.release();
        }
    }
}

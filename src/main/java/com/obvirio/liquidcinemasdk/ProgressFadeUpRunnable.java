/*
 * Raises the player volume from 0.1 to 1 in 100 ms steps over one second. A step skips the volume
 * change while isFullVolume or isSeeking is set.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class ProgressFadeUpRunnable
        implements Runnable
{
    private ProgressFadeStarter fadeStarter;
    private Handler handler;
    private float elapsed;
    private float volume;

    ProgressFadeUpRunnable(ProgressFadeStarter starter, Handler location)
    {
        fadeStarter = starter;
        handler = location;
        elapsed = 0.0F;
        volume = 1.0F;
    }

    @Override
    public final void run()
    {
        elapsed += 100.0F;
        volume = (elapsed * 1.0F / 1000.0F);
        if ((!fadeStarter.activity.isFullVolume) && (!fadeStarter.activity.isSeeking)) {
            fadeStarter.activity.getPlayer().setVolume(volume);
        }
        // Example: after ten runs elapsed is 1000, so 1000/1000 gives exactly 1.0 and the runnable
        // stops reposting.
        if (volume < 1.0F) {
            handler.postDelayed(this, 100L);
        }
    }
}

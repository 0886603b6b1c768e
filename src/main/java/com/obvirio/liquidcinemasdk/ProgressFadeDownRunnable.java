/*
 * Lowers the player volume from 0.9 to 0 in ten 100 ms steps on its handler. A step skips the
 * volume change while isFullVolume or isSeeking is set.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class ProgressFadeDownRunnable
        implements Runnable
{
    private ProgressFadeDownStarter starter;
    private Handler handler;
    private float volume;
    private float remaining;

    ProgressFadeDownRunnable(ProgressFadeDownStarter starter, Handler handler)
    {
        this.starter = starter;
        this.handler = handler;
        remaining = 1000.0F;
        volume = 0.0F;
    }

    @Override
    public final void run()
    {
        // Example: the runs give 0.9, 0.8 and so on down to 0.0; on the tenth run remaining is 0
        // and the runnable is not posted again.
        remaining -= 100.0F;
        volume = (remaining * 1.0F / 1000.0F);
        if ((!starter.activity.isFullVolume) && (!starter.activity.isSeeking)) {
            starter.activity.getPlayer().setVolume(volume);
        }
        if (remaining > 0.0F) {
            handler.postDelayed(this, 100L);
        }
    }
}

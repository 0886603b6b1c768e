/*
 * Starts the fade-down. If the helper has a player, it posts a ProgressFadeDownRunnable 100 ms
 * later on a new handler, and the runnable reuses that handler for all its steps.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class ProgressFadeDownStarter
        implements Runnable
{
    final VideoHelper activity;

    ProgressFadeDownStarter(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void run()
    {
        if (activity.getPlayer() == null) {
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new ProgressFadeDownRunnable(this, handler), 100L);
    }
}

/*
 * Starts the fade-up. If the helper has a player, it posts a ProgressFadeUpRunnable 100 ms later
 * on a new handler, and the runnable reuses that handler for its steps.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class ProgressFadeStarter
        implements Runnable
{
    final VideoHelper activity;

    ProgressFadeStarter(VideoHelper act)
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
        handler.postDelayed(new ProgressFadeUpRunnable(this, handler), 100L);
    }
}

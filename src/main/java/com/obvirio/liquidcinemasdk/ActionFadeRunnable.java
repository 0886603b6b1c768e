/*
 * Delays an action by one second: run schedules an ActionFadeStartRunnable, which reads these
 * three package-visible fields back and calls VideoHelper.executeAction.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

import com.obvirio.liquidcinemasdk.events.Action;

final class ActionFadeRunnable implements Runnable
{
    final VideoHelper activity;
    final String actionId;
    final Action action;

    ActionFadeRunnable(VideoHelper activity, String actionId, Action action)
    {
        this.activity = activity;
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public final void run()
    {
        // A Handler built with no arguments binds to the calling thread's Looper, so run must be
        // called on a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new ActionFadeStartRunnable(this), 1000L);
    }
}

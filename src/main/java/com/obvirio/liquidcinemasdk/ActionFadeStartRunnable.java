/*
 * Runs after ActionFadeRunnable's one-second wait: it logs a line, then passes that runnable's
 * stored helper, action id and action to VideoHelper.executeAction.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;

final class ActionFadeStartRunnable
        implements Runnable
{
    private ActionFadeRunnable actionFade;

    ActionFadeStartRunnable(ActionFadeRunnable runnable) {
        actionFade = runnable;
    }

    @Override
    public final void run() {
        Log.e("VideoHelper", "applyActionStartFade: ");
        VideoHelper.executeAction(actionFade.activity, actionFade.actionId, actionFade.action);
    }
}

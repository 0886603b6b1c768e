/*
 * When run, hides the helper's progress wheel, and does nothing if the wheel is null.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class HideViewThread extends Thread
{
    private VideoHelper activity;

    HideViewThread(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void run()
    {
        if (activity.progressWheel != null) {
            activity.progressWheel.setVisibility(View.GONE);
        }
    }
}

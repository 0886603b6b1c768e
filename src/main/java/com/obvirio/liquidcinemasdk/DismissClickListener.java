/*
 * Closes the rotate-screen prompt the same way ShakeSensorListener does: it starts playback unless
 * the helper is busy, unregisters the sensor and hides the layout.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class DismissClickListener
        implements View.OnClickListener
{
    private VideoHelper activity;

    DismissClickListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.isBusy) {
            activity.startPlayback();
        }
        activity.unregisterSensor();
        activity.rotateScreenLayout.setVisibility(View.GONE);
    }
}

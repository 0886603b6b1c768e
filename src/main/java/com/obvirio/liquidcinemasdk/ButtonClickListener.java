/*
 * Sends every click to the helper's togglePlayPause, whichever view was clicked.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ButtonClickListener
        implements View.OnClickListener
{
    private VideoHelper activity;

    ButtonClickListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        activity.togglePlayPause();
    }
}

/*
 * On click, switches between primary and alternate colour modes unless controls are locked, and
 * restarts the media-control hide timer whenever the player exists and is playing.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ToggleClickListener
        implements View.OnClickListener
{
    private VideoHelper activity;

    ToggleClickListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.isControlsLocked) {
            activity.setColorMode(!activity.isPrimaryColor);
        }
        if ((activity.getPlayer() != null) && (activity.getPlayer().isPlaying())) {
            activity.startHideMediaControlTimer();
        }
    }
}

/*
 * Acts only while the insert-VR panel is showing: it hides the panel, resumes the video, clears
 * the flag and cancels the panel's auto-hide timer.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class HidePanelClickListener
        implements View.OnClickListener
{
    private VideoHelper activity;

    HidePanelClickListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.isInsertVrShowing)
        {
            activity.insertVrLayout.setVisibility(View.GONE);
            activity.playVideo();
            activity.isInsertVrShowing = false;
            activity.cancelHideInsertVrTimer();
        }
    }
}

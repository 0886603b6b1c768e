/*
 * Tints the VR toggle icon while the user touches it. On press it shows the theme's VR-on colour,
 * or red when there is none. On release or cancel it keeps that colour only if VR is on, and shows
 * white otherwise. It returns false, so the touch is not consumed and the view's own click
 * handling still runs.
 */
package com.obvirio.liquidcinemasdk;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

final class ColorFilterTouchListener
        implements View.OnTouchListener
{
    private VideoHelper activity;

    ColorFilterTouchListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Stays 0 without a theme; any value of 0 or less counts as no theme colour and falls back
        // to R.color.Red.
        int i = 0;
        if (activity.themeStyle != null) {
            i = activity.themeStyle.getVrOnColour();
        }
        switch (motionEvent.getAction())
        {
            default:
                return false;
            // 1 is ACTION_UP and 3 is ACTION_CANCEL; case 0 below is ACTION_DOWN.
            case 1:
            case 3:
                if (!VideoHelper.IS_VR_ON) {
                    activity.vrToggleIcon.setColorFilter(ContextCompat.getColor(activity.activity, R.color.white));
                }
                else {
                    if (i > 0) {
                        activity.vrToggleIcon.setColorFilter(ContextCompat.getColor(activity.activity, i));
                    } else {
                        activity.vrToggleIcon.setColorFilter(ContextCompat.getColor(activity.activity, R.color.Red));
                    }
                }
                break;
            case 0:
                if (i > 0) {
                    activity.vrToggleIcon.setColorFilter(ContextCompat.getColor(activity.activity, i));
                } else {
                    activity.vrToggleIcon.setColorFilter(ContextCompat.getColor(activity.activity, R.color.Red));
                }
        }
        return false;
    }
}

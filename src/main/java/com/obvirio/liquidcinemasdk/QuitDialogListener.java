/*
 * When the quit dialog's button is pressed, this clears the shown flag, finishes the activity and
 * asks the video interface to start the main activity.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class QuitDialogListener
        implements DialogInterface.OnClickListener
{
    private VideoHelper activity;

    QuitDialogListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.isQuitDialogShown = false;
        activity.finishActivity();
        activity.videoInterface.startMainActivity(268468224, true, false);
    }
}

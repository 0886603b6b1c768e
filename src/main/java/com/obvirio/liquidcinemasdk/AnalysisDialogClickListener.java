/*
 * Click handler for a dialog button: the constructor ignores the activity passed in, and onClick
 * takes no action of its own.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class AnalysisDialogClickListener implements DialogInterface.OnClickListener {
    AnalysisDialogClickListener(LiquidCinemaSDKAnalysisActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No action; the dialog just closes.
    }
}

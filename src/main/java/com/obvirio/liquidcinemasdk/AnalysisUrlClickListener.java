/*
 * Click handler bound to one row of the analysis list. It keeps the shared URL list and a fixed
 * index, and on click asks the activity to open the URL at that index.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import java.util.ArrayList;

final class AnalysisUrlClickListener implements View.OnClickListener {
    private LiquidCinemaSDKAnalysisActivity activity;
    private ArrayList urls;
    private int index;

    AnalysisUrlClickListener(LiquidCinemaSDKAnalysisActivity activity, ArrayList urls, int index) {
        this.activity = activity;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openUrl((String) this.urls.get(this.index));
    }
}

/*
 * Click handler bound to one found-URL entry. It holds the shared URL list and the entry's index,
 * and on click passes the URL at that index to the activity's openUrl.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import java.util.ArrayList;

final class FoundUrlClickListener implements View.OnClickListener {
    private LiquidCinemaSDKAnalysisActivity activity;
    private ArrayList urls;
    private int index;

    FoundUrlClickListener(LiquidCinemaSDKAnalysisActivity activity, ArrayList urls, int index) {
        this.activity = activity;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openUrl((String) this.urls.get(this.index));
    }
}

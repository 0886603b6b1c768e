/*
 * Forwards every click on the view it is attached to to the helper's onUpNextDone, whichever view
 * was clicked.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {

    private VideoHelper controller;

    ControlClickListener(VideoHelper activity){
        this.controller = activity;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onUpNextDone();
    }

}

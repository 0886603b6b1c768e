/*
 * Shows or fades out the host's media controls as the system UI visibility flags change, but only
 * while VR mode is off. Each new value is stored, so a repeated identical callback does nothing.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    private VideoHelper host;

    UiVisibilityListener(VideoHelper app) {
        this.host = app;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // lastSystemUiVisibility holds the last seen visibility flags here, so repeated identical
        // callbacks are ignored.
        if (visibility == this.host.lastSystemUiVisibility) return;

        if(!VideoHelper.IS_VR_ON) {
            // A value of 0 means no visibility flags are set, which brings the controls back if
            // they are hidden.
            if(visibility == 0) {
                if (!this.host.isControlsShown) {
                    this.host.showControls();
                }
            }

            if(visibility != 0){
                if (this.host.isControlsShown) {
                    this.host.fadeOutControls();
                }
            }
        }

        // Recorded even in VR mode, so the duplicate check compares against the latest value.
        this.host.lastSystemUiVisibility = visibility;
    }
}

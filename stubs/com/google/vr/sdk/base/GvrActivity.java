// Stand-in for the Google VR SDK's GvrActivity (device/renderer kit not served by any registry):
// a plain Activity that keeps the GvrView it is given and forwards pause/resume to it.
package com.google.vr.sdk.base;

import android.app.Activity;

public class GvrActivity extends Activity {
    private GvrView gvrView;

    public void setGvrView(GvrView view) {
        gvrView = view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gvrView != null) {
            gvrView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (gvrView != null) {
            gvrView.onPause();
        }
        super.onPause();
    }
}

// Stand-in for the Google VR SDK's HeadTransform: without a head tracker the head view is the identity.
package com.google.vr.sdk.base;

import android.opengl.Matrix;

public class HeadTransform {
    public void getHeadView(float[] headView, int offset) {
        Matrix.setIdentityM(headView, offset);
    }
}

// Stand-in for the Google VR SDK's Viewport: a rectangle that sets the GL viewport and scissor.
package com.google.vr.sdk.base;

import android.opengl.GLES20;

public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public void setGLViewport() {
        GLES20.glViewport(x, y, width, height);
    }

    public void setGLScissor() {
        GLES20.glScissor(x, y, width, height);
    }
}

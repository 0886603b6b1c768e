// Stand-in for the Google VR SDK's Eye (per-eye render pass): type, perspective and viewport.
package com.google.vr.sdk.base;

public class Eye {
    private final int type;
    private final Viewport viewport = new Viewport();
    private final float[] perspective = new float[16];

    public Eye(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public float[] getPerspective(float zNear, float zFar) {
        // Always zeros; the SDK computes a real projection.
        return perspective;
    }

    public Viewport getViewport() {
        return viewport;
    }
}

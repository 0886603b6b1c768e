// Stand-in for the Google VR SDK's GvrView (stereo renderer and head tracker, not served by any
// registry): a plain FrameLayout that keeps the settings and the renderer it is given; it draws
// nothing and tracks no head.
package com.google.vr.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;

public class GvrView extends FrameLayout {

    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }

    private StereoRenderer renderer;
    private boolean stereoMode;
    private Runnable closeButtonListener;

    public GvrView(Context context) {
        super(context);
    }

    public GvrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    /**
     * The renderer is only kept: no GL surface exists, so none of its callbacks ever run, whereas
     * the SDK's view drives them every frame.
     */
    public void setRenderer(StereoRenderer renderer) {
        this.renderer = renderer;
    }

    public void setTransitionViewEnabled(boolean enabled) {
    }

    /** No reprojection without the device kit. */
    public boolean setAsyncReprojectionEnabled(boolean enabled) {
        return false;
    }

    public void setNeckModelEnabled(boolean enabled) {
    }

    public void setOnCloseButtonListener(Runnable listener) {
        // Never invoked, as no close button is shown.
        closeButtonListener = listener;
    }

    public void setStereoModeEnabled(boolean enabled) {
        stereoMode = enabled;
    }

    public boolean getStereoModeEnabled() {
        return stereoMode;
    }

    public void recenterHeadTracker() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}

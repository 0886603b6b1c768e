/*
 * A GvrView that turns one-finger drags into camera rotation through MainJNI.dragCamera when
 * stereo mode is off, and holds pinch, tap and orientation listeners. The gestures exist only
 * between initGestures (called by startGestures) and releaseGestures. Outside that window
 * gestureDetector is null, so a touch throws, is caught and logged, and returns false. touchState
 * goes from NONE to DRAG on the first down and back to NONE on an up, and setScale(true) also sets
 * it back.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;

import com.google.vr.sdk.base.GvrView;

public class VideoSurfaceView extends GvrView
{
    /**
     * Position of the last touch event, updated after each drag step so that each move sends only
     * the change since the previous event.
     */
    float lastX;
    float lastY;
    boolean dragging = false;
    /**
     * Set by setActivity and needed before any drag move, because its renderer's native handle is
     * the target of dragCamera.
     */
    VideoActivityAbs activity = null;

    int touchState = TouchMode.NONE;
    private ScaleGestureDetector scaleDetector = null;
    private GestureDetector gestureDetector = null;
    private static float defaultScale = 0.5f;

    private OrientationEventListener orientationListener = null;

    public VideoSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Requests an OpenGL ES 2.0 context; the one-argument constructor does not.
        setEGLContextClientVersion(2);
    }

    public VideoSurfaceView(Context context)
    {
        super(context);
    }

    protected final void setActivity(VideoActivityAbs videoActivity) {
        activity = videoActivity;
    }

    /**
     * With reset, ends any drag or pinch in progress (the device has turned), so the next touch
     * starts afresh.
     */
    final void setScale(boolean reset) {
        if (reset) {
            touchState = TouchMode.NONE;
        }
    }
    protected final void startGestures() {
        initGestures();
    }

    protected final void stopGestures() {
        releaseGestures();
    }

    protected final void initGestures() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ZoomGestureListener(this));
        gestureDetector = new GestureDetector(getContext(), new TapGestureListener(this));
        // Enabled only if the device can report orientation; releaseGestures disables it.
        orientationListener = new OrientationListener(this, getContext(), SensorManager.SENSOR_DELAY_UI);
        if (true == orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    protected final void releaseGestures() {
        // The null check lets this run before initGestures or twice in a row.
        if (null != orientationListener) {
            orientationListener.disable();
        }
        orientationListener = null;
        scaleDetector = null;
        gestureDetector = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // GvrView gets the event first, and its return value is ignored.
        super.onTouchEvent(event);
        try {
            // The scale detector sees the event only when the tap detector does not consume it.
            if (false == gestureDetector.onTouchEvent(event)) {
                if (null != scaleDetector) {
                    scaleDetector.onTouchEvent(event);
                }
            }

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A down while already dragging keeps the existing anchor.
                    if (TouchMode.NONE == touchState) {
                        touchState = TouchMode.DRAG;
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                // getAction is not masked, so only the pointer-up for index 0 matches here; other
                // pointer ups fall through and return false.
                case MotionEvent.ACTION_POINTER_UP:
                    touchState = TouchMode.NONE;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (true != getStereoModeEnabled() && TouchMode.DRAG == touchState) {
                        final float x = event.getX();
                        final float y = event.getY();
                        VideoRendererBase renderer = activity.renderer;
                        float dx = x - lastX;
                        float dy = y - lastY;

                        final float dragXScale = 0.5f;
                        final float dragYScale = 0.5f;
                        // rotation is fixed at 0, so the rotation step leaves dx and dy as they
                        // are, and the net effect halves and inverts the move. Example: 20 px
                        // right and 10 px down sends (-10, -5).
                        float rotation = 0;
                        float temp = dx * (float) Math.cos(rotation) - dy * (float) Math.sin(rotation);
                        dy = dx * (float) Math.sin(rotation) + dy * (float) Math.cos(rotation);
                        dx = temp;
                        dx *= dragXScale * -1.0f;
                        dy *= dragYScale * -1.0f;
                        String debugString = String.format("Delta : (%.2f, %.2f), mScreenRotation: %.1f, rotation : %.1f,  Corrected Delta : (%.2f, %.2f)",
                                x - lastX, y - lastY, renderer.brightness, rotation, dx, dy);
                        Log.e("VideoRenderer", debugString);
                        MainJNI.dragCamera(renderer.nativeHandle, dx, dy);
                        lastX = x;
                        lastY = y;
                        invalidate();
                        return true;
                    }
            }
        }
        catch (Exception e) {
            Log.e("VideoSurfaceView", "onTouchEvent error: " + e.getMessage());
        }
        // Moves with no drag active, other actions and caught errors all return false.
        return false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Drops the drawing cache and the gesture and orientation listeners.
     */
    public final void destroyView() {
        destroyDrawingCache();
        releaseGestures();
    }
}

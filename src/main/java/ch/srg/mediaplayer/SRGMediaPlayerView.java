/*
 * Lays out a video surface inside a frame so that the picture keeps its aspect ratio. The ratio
 * comes in through setVideoAspectRatio, which asks for a new layout. In ASPECT_AUTO mode,
 * onMeasure may first set the frame's own height from its width. It then sizes the surface to the
 * largest box of that ratio that fits the frame. The constructor puts the surface at index 0, so
 * children added later draw above it.
 */
package ch.srg.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Shows the video of the {@link SRGMediaPlayerController} bound to it. The video surface is the first
 * child, sized to the video's aspect ratio; any other child (loading view, overlays) lies on top.
 */
public class SRGMediaPlayerView extends FrameLayout {
    /** The video fits inside the view, bars fill the rest. */
    public static final int ASPECT_FIT = 0;
    /** The view takes the height that shows the whole video at its width. */
    public static final int ASPECT_AUTO = 4;

    /**
     * Used until a positive ratio is set. 16f / 9f is about 1.778.
     */
    private static final float DEFAULT_ASPECT_RATIO = 16f / 9f;

    private final SurfaceView videoRenderingView;
    private float videoAspectRatio = DEFAULT_ASPECT_RATIO;
    private int videoAspectMode = ASPECT_FIT;
    private boolean debugMode;

    public SRGMediaPlayerView(Context context) {
        this(context, null);
    }

    public SRGMediaPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRGMediaPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoRenderingView = new SurfaceView(context);
        addView(videoRenderingView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    SurfaceView getVideoRenderingView() {
        return videoRenderingView;
    }

    void setVideoAspectRatio(float aspectRatio) {
        // Zero, negative and unchanged ratios are ignored. This keeps onMeasure from dividing by
        // zero and avoids a layout pass for nothing.
        if (aspectRatio > 0 && aspectRatio != videoAspectRatio) {
            videoAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setVideoAspectMode(int videoAspectMode) {
        this.videoAspectMode = videoAspectMode;
        requestLayout();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies only when the width is bounded and the height is not fixed. For example, width
        // 1920 at 16:9 gives height 1080, and an AT_MOST height limit can lower that.
        if (videoAspectMode == ASPECT_AUTO && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) / videoAspectRatio);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // An empty frame leaves the surface unsized, which also avoids dividing by a zero height.
        if (width == 0 || height == 0) {
            return;
        }
        int videoWidth = width;
        int videoHeight = height;
        // If the frame is wider than the video, the height limits and the width shrinks; otherwise
        // the width limits. For example, a 1000x400 frame gives a ratio of 2.5, which is above
        // 1.78, so the surface becomes 711x400.
        if ((float) width / height > videoAspectRatio) {
            videoWidth = Math.round(height * videoAspectRatio);
        } else {
            videoHeight = Math.round(width / videoAspectRatio);
        }
        // Measured after super.onMeasure, so these exact sizes replace the MATCH_PARENT size the
        // frame gave the surface. Its CENTER gravity then centres the smaller box.
        videoRenderingView.measure(MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY));
    }
}

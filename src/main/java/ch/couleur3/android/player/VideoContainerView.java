/*
 * A RelativeLayout whose height is always derived from its measured width at a 16:9 ratio,
 * ignoring the height offered by the parent.
 */
package ch.couleur3.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Video container view
 */
public class VideoContainerView extends RelativeLayout {
    public VideoContainerView(Context context) {
        super(context);
    }

    public VideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Integer math truncates: a width of 1080 gives 1080*9 = 9720, and 9720 divided by 16 is
        // 607.
        int height = width * 9/16; // aspect ratio 16/9

        setMeasuredDimension(width, height);
    }
}

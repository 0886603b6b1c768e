/*
 * Custom view that draws a white day:hour:minute:second countdown centred in its bounds.
 * setRemainingTime rebuilds the string and redraws only when it changes. The measured size comes
 * from a fixed sample string, so the view does not resize as the digits change.
 */
package ch.srg.srgmediaplayer.fragment.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * Draws a remaining time as days, hours, minutes and seconds ("02:13:05:09").
 */
public class CountDownView extends View {

    /**
     * The text shown before any time is set, and the string the size is measured from.
     */
    private static final String SAMPLE = "00:00:00:00";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = SAMPLE;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        // 4 dp of padding on each side, converted to pixels once.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    /**
     * @param remainingTimeMs time left in milliseconds; negative values count as 0.
     */
    public void setRemainingTime(long remainingTimeMs) {
        // 90,061,000 ms is 90,061 s, which is 1 day, 1 hour, 1 minute and 1 second, shown as
        // "01:01:01:01"; the milliseconds below a second are dropped.
        long seconds = Math.max(0, remainingTimeMs) / 1000;
        String newText = String.format(Locale.US, "%02d:%02d:%02d:%02d", seconds / 86400, (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60);
        if (!newText.equals(text)) {
            text = newText;
            // Calls within the same second leave the text unchanged and so cost no redraw.
            invalidate();
        }
    }

    /**
     * Width the view needs to show its text, with padding.
     */
    public int getContentWidth() {
        return (int) Math.ceil(paint.measureText(SAMPLE)) + 2 * padding;
    }

    public int getContentHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The height runs from the font's ascent to its descent, plus padding above and below.
        return (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps to the parent's exact or at-most limits and uses the content size
        // otherwise.
        setMeasuredDimension(resolveSize(getContentWidth(), widthMeasureSpec), resolveSize(getContentHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = (getWidth() - paint.measureText(text)) / 2f;
        // Ascent is negative, so this baseline puts the middle of the glyph box at the middle of
        // the view.
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2f;
        canvas.drawText(text, x, y, paint);
    }
}

/*
 * Replaces a run of text with the same text drawn over a rounded rectangle: getSize reserves the
 * text width plus the padding on each side, and draw paints the rectangle over that width and the
 * text inset by the padding.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in a foreground colour on a rounded background, with padding around it.
 */
public class ColorPaddingSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int foregroundColor;
    private final float padding;

    public ColorPaddingSpan(int backgroundColor, int foregroundColor, float padding) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.padding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are left untouched, so line height stays as the paint sets it; for text
        // 100 px wide and padding 8, the span takes 116 px.
        return Math.round(paint.measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        // The paint is shared with the rest of the layout, so its colour is saved here and
        // restored after drawing.
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        // The rectangle fills the line from top to bottom, with a corner radius equal to the
        // padding.
        canvas.drawRoundRect(new RectF(x, top, x + width + 2 * padding, bottom), padding, padding, paint);
        paint.setColor(foregroundColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }
}

/*
 * A CustomTypefaceSpan that also sets a fixed text size, in the pixels TextPaint uses, after the
 * parent applies its typeface, for both drawing and measuring.
 */
package ch.couleur3.android.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * CustomTypeSpan + SizeSpan
 */
public class SizeTyperfaceSize extends CustomTypefaceSpan {

    private float size;

    public SizeTyperfaceSize(String family, Typeface type, int size) {
        super(family, type);
        this.size = (float) size;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        applySize(ds, size);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        applySize(paint, size);
    }

    private static void applySize(TextPaint paint, float size) {
        // Adds the subpixel flag while keeping every flag the parent set.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        paint.setTextSize(size);
    }
}

/*
 * Each onDraw paints a 100-degree arc from the current angle. While the view is visible it then
 * advances the angle by 6 degrees and asks for the next animation frame, so drawing itself drives
 * the motion. Colour and angle are saved and restored together through ParcelableState.
 */
package com.obvirio.liquidcinemasdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate loading wheel: an arc of the bar colour that turns while the view is shown.
 */
public class ProgressWheel extends View {
    private static final float SWEEP = 100f;
    private static final float DEGREES_PER_FRAME = 6f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int barColour = Color.WHITE;
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(barColour);
    }

    public void setBarColour(int colour) {
        barColour = colour;
        barPaint.setColor(colour);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke width is a twelfth of the shorter side, at least 2: a 240 x 120 view gets 10.
        float width = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        barPaint.setStrokeWidth(width);
        // Insetting by the stroke width keeps the stroke, which is drawn centred on the oval,
        // inside the padding.
        bounds.set(getPaddingLeft() + width, getPaddingTop() + width,
                getWidth() - getPaddingRight() - width, getHeight() - getPaddingBottom() - width);
        canvas.drawArc(bounds, angle, SWEEP, false, barPaint);
        // A hidden wheel stops scheduling frames until something invalidates it again. The modulo
        // keeps the angle below 360, e.g. 357 + 6 gives 3.
        if (getVisibility() == VISIBLE) {
            angle = (angle + DEGREES_PER_FRAME) % 360f;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ParcelableState state = new ParcelableState(super.onSaveInstanceState());
        state.barColour = barColour;
        state.angle = angle;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof ParcelableState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ParcelableState saved = (ParcelableState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // setBarColour also updates the paint and invalidates. The angle is set after it but
        // before the posted redraw runs.
        setBarColour(saved.barColour);
        angle = saved.angle;
    }
}

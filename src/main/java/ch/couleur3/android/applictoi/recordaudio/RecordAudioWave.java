/*
 * Custom view that draws an animated wave over a solid background. The wave is two and a half sine
 * periods across the width plus a smaller cosine ripple, with its height scaled by volume.
 * setVolume changes the amplitude. start keeps the view redrawing by advancing both phases and
 * invalidating from onDraw until stop is called.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import ch.couleur3.android.R;

public class RecordAudioWave extends View {

    private static final int RECORD_COLOR = 0xFF000000;
    private static final int PLAY_COLOR = 0xFF000000;

    private float volume = 0.75f;
    private float currentAngle;
    private float currentPerturbationAngle;
    private boolean started = false;
    private float iterations = 100;
    private Path path = new Path();
    private Paint paint = new Paint();
    private int backgroundColor = 0xFF00FF00;
    private int foregroundColor = RECORD_COLOR;

    public RecordAudioWave(Context context) {
        super(context);
        init();
    }

    public RecordAudioWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordAudioWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            this.paint.setColor(foregroundColor);
            this.paint.setStrokeWidth(4f);
            // OR-ing in 0xFF000000 makes the theme color fully opaque; in edit mode this is
            // skipped and the default background color stays.
            this.backgroundColor = 0xFF000000 | getContext().getResources().getColor(R.color.colorPrimary);
        }
    }

    public void setRecording(boolean recording) {
        this.foregroundColor = recording ? RECORD_COLOR : PLAY_COLOR;
        this.paint.setColor(foregroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(backgroundColor);

        if (isInEditMode()) {
            return;
        }

        // Integer division, so a canvas height of 201 gives a center of 100.
        float centerHeight = canvas.getHeight() / 2;
        if (this.volume == 0) {
            canvas.drawLine(0, centerHeight, canvas.getWidth(), centerHeight, this.paint);
            return;
        }

        // With 100 iterations and a width of 1000, each step is 10 px and π/20 radians, so the
        // sine spans 5π across the view.
        float stepX = canvas.getWidth() / this.iterations;
        float stepAngle = (float) ((Math.PI * 5) / iterations);
        float angle = this.currentAngle;

        // With volume 0.75 and a 200 px view, the sine amplitude is 75 px and the ripple is 15 px.
        float height = volume * getHeight() / 2;
        float perturbationHeight = height * 0.2f;
        float perturbationAngle = this.currentPerturbationAngle;

        // Starting one step left of the edge makes the first drawn point land at x = 0. The loop
        // ends at the first point at or past the width, and the path then returns to the center
        // line at the right edge.
        float x = -stepX;
        this.path.reset();
        this.path.moveTo(x, centerHeight);
        do {
            float yFormula = (float) (height * Math.sin(angle) - perturbationHeight * Math.cos(perturbationAngle));
            x += stepX;
            this.path.lineTo(x, centerHeight + yFormula);
            angle += stepAngle;
            perturbationAngle += 3.77 * stepAngle;
        } while (x < getWidth());
        this.path.lineTo(canvas.getWidth(), centerHeight);

        canvas.drawPath(this.path, this.paint);

        // Invalidating from inside onDraw requests the next frame, so the phases keep moving only
        // while started is true.
        if (started) {
            this.currentAngle += stepAngle * 0.4f;
            this.currentPerturbationAngle -= stepAngle * 2.77;
            invalidate();
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        invalidate();
    }

    public void start() {
        this.started = true;
        invalidate();
    }

    public void stop() {
        this.started = false;
        invalidate();
    }
}

/*
 * Shows a minutes:seconds timer that counts up from start() or, in countdown mode, down from
 * maxCountDown. It keeps start and stop timestamps from SystemClock.elapsedRealtime(), so the time
 * is not affected by wall-clock changes. start(), stop() and reset() change these timestamps and
 * refresh the text. While the timer runs, each draw recomputes the text from the current clock.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CounterTextView extends AppCompatTextView {

    private static final String FORMAT = "%02d:%02d";

    /**
     * Set by start() and cleared to 0 by reset(); 0 means no timing has begun.
     */
    private long startTime;

    /**
     * 0 while running or after reset; set to the current clock by stop().
     */
    private long stopTime;

    private boolean started = false;

    private boolean isCountDown;

    /**
     * Subtracted directly from elapsed milliseconds, so it is read in milliseconds.
     */
    private long maxCountDown = 60;

    public CounterTextView(Context context) {
        super(context);
    }

    public CounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Refreshing before super.onDraw makes this frame draw the current time and not the
        // previous text.
        if (started) {
            updateText();
        }
        super.onDraw(canvas);
    }

    private void updateText() {
        if (started) {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (isCountDown) {
                // Clamped at 0 so the countdown shows "00:00" and never a negative time once the
                // limit has passed.
                elapsed = maxCountDown - elapsed;
                if (elapsed < 0) {
                    elapsed = 0;
                }
            }
            setDisplayDuration(elapsed);
        } else {
            // This covers a counter that was reset, never started, or has a stop time not after
            // its start time; each of these shows zero.
            if (startTime <= 0 || stopTime <= startTime) {
                setDisplayDuration(0);
            } else {
                long elapsed = stopTime - startTime;
                if (isCountDown) {
                    elapsed = maxCountDown - elapsed;
                    if (elapsed < 0) {
                        elapsed = 0;
                    }
                }
                setDisplayDuration(elapsed);
            }
        }
    }

    /**
     * The seconds are the whole seconds left after removing full minutes: 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, so "02:05". The minutes are not capped, so 100 minutes
     * shows "100:00".
     */
    public void setDisplayDuration(long millis) {
        long minutes = millis / DateUtils.MINUTE_IN_MILLIS;
        long seconds = (millis / DateUtils.SECOND_IN_MILLIS) - minutes * 60;
        String text = String.format(Locale.getDefault(), FORMAT, minutes, seconds);
        setText(text);
    }

    public void setIsCountdown(boolean isCountDown) {
        this.isCountDown = isCountDown;
        invalidate();
    }

    public void setMaxCountDown(long maxCountDown) {
        this.maxCountDown = maxCountDown;
        invalidate();
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        stopTime = 0;
        started = true;
        updateText();
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
        started = false;
        updateText();
    }

    public void reset() {
        startTime = 0;
        stopTime = 0;
        started = false;
        updateText();
    }

    /**
     * Returns the live time while running, the frozen start-to-stop time after stop(), and 0 after
     * reset or before any stop.
     */
    public long getElapsedTime() {
        long end = 0;
        if (started) {
            end = SystemClock.elapsedRealtime();
        } else if (stopTime > 0) {
            end = stopTime;
        } else {
            return 0;
        }
        return end - startTime;
    }

    public long getDurationMs() {
        // While running, stopTime is 0, so this returns 0; only a stopped counter reports a
        // duration.
        if (stopTime < startTime) {
            return 0;
        }
        return stopTime - startTime;
    }

    public float getDurationSeconds() {
        return getDurationMs() / 1000.0f;
    }

}

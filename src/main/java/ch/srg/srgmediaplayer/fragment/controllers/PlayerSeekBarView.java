/*
 * Keeps a seek bar in step with the attached controller's position and duration and turns user
 * drags into seek-and-play calls. update() pulls position and duration from the controller and
 * sets the bar's max and progress. It also places a floating hint over the thumb: elapsed time for
 * on-demand media, and a wall-clock time or LIVE label for DVR streams. While the user drags,
 * userIsSeeking stops update() from moving the thumb, and onProgressChanged records the target in
 * seekBarSeekToMs. onStopTrackingTouch sends that target to the controller and then resets it to
 * -1. Nothing is refreshed until attachToController supplies a controller.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.ButterKnife;

import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.srgmediaplayer.fragment.R;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.DateFormatter;
import ch.srg.srgmediaplayer.fragment.utils.LivePositionUtils;
import ch.srg.srgmediaplayer.fragment.utils.TextViewUtils;

import java.util.Locale;

public class PlayerSeekBarView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, LetterboxControlSubView {

    private static final String TAG = "PlayerSeekBarView";

    private SRGLetterboxController controller;
    private boolean interactive;
    private boolean slimMode;
    private final DateFormatter timeFormatter;
    private final DateFormatter accessibilityTimeFormatter;
    private final DateFormatter accessibilityDurationFormatter;

    /**
     * Callbacks come in the order start, then one onUserIsSeeking for each user-driven progress
     * change, then end; onUserSeekEnd fires after any seek and play calls have been sent.
     */
    public interface Listener {

        void onUserSeekStart();

        void onUserIsSeeking(int progress);

        void onUserSeekEnd();
    }

    ImageView hourHintTail;
    TextView hourHint;
    SeekBar playerControlSeekBar;
    TextView durationView;
    private Listener listener;

    int liveBackgroundColor;
    int onDemandBackgroundColor;

    /**
     * Target of the current drag in milliseconds, written only by user-initiated progress changes;
     * -1 means no pending seek, so a touch that never moves the thumb seeks nowhere.
     */
    private long seekBarSeekToMs = -1;
    /**
     * True between touch start and stop; update() returns early while it is set, so periodic
     * refreshes don't pull the thumb away from the finger.
     */
    private boolean userIsSeeking = false;
    private static final long timeOffsetMs = 27000; // Subtracted from the live time when computing the live hint

    public PlayerSeekBarView(Context context) {
        this(context, null);
    }

    public PlayerSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.player_seekbar_view, this, true);
        ButterKnife.bind(this);

        timeFormatter = new DateFormatter(context, 9);
        accessibilityTimeFormatter = new DateFormatter(context, 16);
        accessibilityDurationFormatter = new DateFormatter(context, 14);
        playerControlSeekBar.setOnSeekBarChangeListener(this);
        // Returns at once here because no controller is attached yet; the first real refresh comes
        // from attachToController.
        update();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void attachToController(SRGLetterboxController controller) {
        this.controller = controller;
        update();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is in milliseconds because update() sets the bar's max to the media
            // duration, so the raw progress serves directly as the seek target.
            seekBarSeekToMs = progress;

            // In slim mode the hint is hidden, so it is not refreshed during the drag.
            if (!slimMode && controller != null) {
                if (isLiveDvr()) {
                    updateLiveHint(seekBarSeekToMs, controller.getMediaDuration());
                } else {
                    updateOnDemandHint(seekBarSeekToMs);
                }
            }

            if (listener != null) {
                listener.onUserIsSeeking(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userIsSeeking = true;
        if (listener != null) {
            listener.onUserSeekStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared first so the next update() can again move the thumb to the controller's
        // position.
        userIsSeeking = false;
        if (controller != null) {
            try {
                if (isLiveDvr()) {
                    if (seekBarSeekToMs >= 0) {
                        // Drops within 45 s of the end of the DVR window go to live instead, using
                        // the fixed value the log line names: with a max of 3,600,000, a drop at
                        // 3,570,000 exceeds 3,555,000 and goes live, while a drop at 0 is sent as
                        // seekTo(1) by the branch below.
                        if (seekBarSeekToMs > seekBar.getMax() - 45000) {
                            Log.v(TAG, "Seeking to time live");
                            controller.seekTo(-9223372036854775807L);
                        } else {
                            controller.seekTo(Math.max(1, seekBarSeekToMs));
                        }
                        controller.play();
                    }
                } else {
                    if (seekBarSeekToMs >= 0) {
                        controller.seekTo(seekBarSeekToMs);
                        controller.play();
                    }
                }
            } catch (IllegalStateException ise) {
                // Commands that cannot be sent in the current state are ignored.
            }
        }
        if (listener != null) {
            listener.onUserSeekEnd();
        }
        // Reset after the listener runs so the next drag starts with no pending target.
        seekBarSeekToMs = -1;
    }
    @Override
    public void update() {
        if (controller == null || userIsSeeking) {
            return;
        }

        // A duration of -1 and a null position both fall back to 0.
        long duration = controller.getMediaDuration() == -1 ? 0 : controller.getMediaDuration();
        long position = controller.getMediaPosition() == null ? 0 : controller.getMediaPosition();

        // In slim mode both hint views are GONE and the hint updaters below are skipped, so they
        // stay hidden; otherwise adjustHintViewPositionAndVisibility may still set them INVISIBLE
        // until widths are known.
        boolean showHourHint = !slimMode;
        hourHint.setVisibility(showHourHint ? VISIBLE : GONE);
        hourHintTail.setVisibility(showHourHint ? VISIBLE : GONE);

        if (isLiveDvr()) {
            updateLiveTimes(position, duration);
            if (showHourHint) {
                updateLiveHint(position, duration);
            }
        } else {
            updateTimes(position, duration);
            if (showHourHint) {
                updateOnDemandHint(position);
            }
        }
    }

    @Override
    public void updatePeriodic() {
        update();
    }

    private void updateBuffering(int percentage, long duration) {
        if (percentage > 0) {
            // Secondary progress uses the same millisecond scale as the max: 25 % of 200,000 gives
            // 50,000.
            double res = (duration * percentage / 100.0);
            playerControlSeekBar.setSecondaryProgress((int) res);
        } else {
            playerControlSeekBar.setSecondaryProgress(0);
        }
    }

    private void updateOnDemandHint(long position) {
        TextViewUtils.setTextIfNotEqual(hourHint, stringForTimeInMs(position));
        TextViewUtils.setContentDescriptionIfNotEqual(hourHint, accessibilityDurationFormatter.format(position));

        hourHint.setTextAppearance(getContext(), R.style.TextAppearance_hint_OnDemand);
        hourHint.getBackground().setColorFilter(onDemandBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        hourHintTail.setColorFilter(onDemandBackgroundColor);

        // Clears any clock icon left over from a live hint.
        hourHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        adjustHintViewPositionAndVisibility(hourHint);
        adjustHintViewPositionAndVisibility(hourHintTail);
    }

    /**
     * Turns a bar position into a wall-clock value: with duration 3,600,000, position 1,800,000
     * and live time L, the hint shows L − 27,000 − 1,800,000, half an hour plus the fixed offset
     * before live. The LIVE label is never shown while the user drags, even at the live edge.
     */
    private void updateLiveHint(long position, long duration) {
        //Re compute the position so it's the timeshift value
        position += (controller != null ? controller.getLiveTime() - timeOffsetMs : 0) - duration;
        int icon = 0;
        int color;
        if (!userIsSeeking && LivePositionUtils.isPlayerHeadAtLivePosition(controller)) {
            hourHint.setTextAppearance(getContext(), R.style.TextAppearance_hint_live);
            TextViewUtils.setTextIfNotEqual(hourHint, R.string.LIVE_PLAYER_INDICATOR);
            TextViewUtils.setContentDescriptionIfNotEqual(hourHint, R.string.ACCESSIBILITY_LIVE_PLAYER_INDICATOR);
            color = liveBackgroundColor;
        } else {
            TextViewUtils.setTextIfNotEqual(hourHint, timeFormatter.format(position));
            TextViewUtils.setContentDescriptionIfNotEqual(hourHint, accessibilityTimeFormatter.format(position));
            hourHint.setTextAppearance(getContext(), R.style.TextAppearance_hint_OnDemand);
            icon = R.drawable.ic_horloge;
            color = onDemandBackgroundColor;
        }
        hourHintTail.setColorFilter(color);
        hourHint.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && icon != 0) {
            // on pre Lolipop devices we must use the compat method to set the compound drawable.
            Drawable drawable = AppCompatResources.getDrawable(getContext(), icon);
            hourHint.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            // otherwise the framework method sets the compound drawable.
            hourHint.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }

        adjustHintViewPositionAndVisibility(hourHint);
        adjustHintViewPositionAndVisibility(hourHintTail);
    }

    private void updateLiveTimes(long position, long duration) {
        // Before a position is known, or with a negative duration, the bar is pinned to max 1 and
        // progress 0, which keeps the max nonzero for getHourHintBaseX.
        if (duration < 0 || position == 0) {
            setMax(1);
            setProgress(0);
        } else {
            setMax((int) duration);
            setProgress((int) position);
        }

        // DVR streams show no duration label.
        durationView.setVisibility(GONE);
    }

    private void updateTimes(long position, long duration) {
        // Duration and position are narrowed to int for the SeekBar.
        setMax((int) duration);
        setProgress((int) position);

        TextViewUtils.setTextIfNotEqual(durationView, stringForTimeInMs(duration));
        TextViewUtils.setContentDescriptionIfNotEqual(durationView, accessibilityDurationFormatter.format(duration));
        durationView.setVisibility(VISIBLE);

        // Secondary progress is only set when the controller reports some buffering.
        int percent = controller != null ? controller.getBufferPercentage() : 0;
        if (percent > 0) {
            updateBuffering(percent, duration);
        }
    }

    /**
     * Centres the view on the thumb and clamps it inside the bar: with a bar 1000 px wide, a hint
     * 100 px wide and a base x of 980, the left edge 930 is clamped to 900. Until both the view
     * and the bar have nonzero widths, the view is left in place and made INVISIBLE.
     */
    private void adjustHintViewPositionAndVisibility(View hourHintView) {

        float hourHintX = getHourHintBaseX() - hourHintView.getWidth() / 2.0f;
        boolean widthIsKnown = (hourHintView.getWidth() / 2.0f) != 0 && playerControlSeekBar.getWidth() != 0;

        if (widthIsKnown) {
            hourHintX = Math.max(0, hourHintX);
            hourHintX = Math.min(playerControlSeekBar.getWidth() - hourHintView.getWidth(), hourHintX);
            hourHintView.setX(hourHintX);
        }

        hourHintView.setVisibility(widthIsKnown ? VISIBLE : INVISIBLE);
    }

    /**
     * Thumb centre in bar coordinates is the padded track width scaled by progress/max, plus the
     * left padding: width 1000, paddings 20 and 20 and progress 250 of 1000 give 960 × 0.25 + 20 =
     * 260.
     */
    private float getHourHintBaseX() {
        int padding = playerControlSeekBar.getPaddingLeft();
        int paddingRight = playerControlSeekBar.getPaddingRight();
        int sizeWithoutPadding = playerControlSeekBar.getWidth() - padding - paddingRight;

        float hourHintX = ((float) sizeWithoutPadding * playerControlSeekBar.getProgress()) / (float) playerControlSeekBar.getMax();
        hourHintX += padding;
        return hourHintX;
    }

    /**
     * Negative times print as --:--, and hours appear only when nonzero: 3,723,000 ms gives
     * 1:02:03 and 65,000 ms gives 01:05. Locale.US keeps ASCII digits whatever the device locale.
     */
    private String stringForTimeInMs(long timeMs) {
        if (timeMs < 0) {
            return "--:--";
        }

        int totalSeconds = (int) timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Reads the controller with no null check, so every caller tests controller first; a null
     * resource counts as on demand.
     */
    private boolean isLiveDvr() {
        Resource current = controller.getCurrentlyPlayingResource();
        return current != null && current.dvr;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Applied at once through update(), which shows or hides the hint.
     */
    public void setSlimMode(boolean slimMode) {
        this.slimMode = slimMode;
        update();
    }

    /**
     * Writes only on change, so periodic refreshes don't repeat identical SeekBar updates.
     */
    private void setMax(int max) {
        if (playerControlSeekBar.getMax() != max) {
            playerControlSeekBar.setMax(max);
        }
    }

    /**
     * Same change-only write as setMax.
     */
    private void setProgress(int position) {
        if (playerControlSeekBar.getProgress() != position) {
            playerControlSeekBar.setProgress(position);
        }
    }
}

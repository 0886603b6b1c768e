/*
 * Shows the availability of the main chapter in the controller's media composition: a countdown to
 * its start, an expired message, or a starting-soon message. updateCountDownState compares the
 * current time, the chapter's validity window and its block reason, then sets the flags and texts.
 * updateCountDownVisibility chooses which of the three child views appear, using size flags that
 * updateCountDownViewAllowing recomputes from the view's measured size on layout and size changes.
 * updateViews then pushes the remaining time and text into whichever views are visible.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import ch.srg.dataProvider.integrationlayer.model.BlockingReason;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.srgmediaplayer.fragment.R;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.ColorPaddingSpan;
import ch.srg.srgmediaplayer.fragment.utils.DateFormatter;
import ch.srg.srgmediaplayer.fragment.views.CountDownView;
import ch.srg.srgmediaplayer.service.utils.AppUtils;

public class PlayerTimeBlockView extends ConstraintLayout implements LetterboxControlSubView {

    AppCompatTextView countDownSimpleView;
    CountDownView countDownView;
    TextView liveStateView;
    private DateFormatter dateFormatter;
    private DateFormatter accessibilityDateFormatter;

    private SRGLetterboxController letterboxController;
    private ColorPaddingSpan textBackgroundColorSpan;
    /**
     * Milliseconds until the main chapter's valid-from time; reassigned only while that time is
     * still ahead, otherwise it keeps its last value.
     */
    private long timeToLive;
    private String liveStateText;
    private String liveStateTextAccessibility;
    String playbackStartSoonText;
    String expiredText;
    private boolean isCountDown;
    private boolean isExpired;
    private boolean isPlaybackStartingSoon;
    private boolean isStartingInSomeDays;

    /**
     * Size flags from updateCountDownViewAllowing; both start true until a measured size is known.
     */
    private boolean sizeAllowsCountDownView = true;
    private boolean sizeAllowsTextView = true;

    public PlayerTimeBlockView(Context context) {
        this(context, null);
    }

    public PlayerTimeBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerTimeBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context)
                .inflate(R.layout.player_time_block_view, this, true);
        setFocusable(true);

        ButterKnife.bind(this);
        liveStateView.setSpannableFactory(new Spannable.Factory());

        dateFormatter = new DateFormatter(context, 13);
        accessibilityDateFormatter = new DateFormatter(context, 14);

        // An 8 dp corner radius converted to pixels for the text background span.
        float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
        textBackgroundColorSpan = new ColorPaddingSpan(Color.BLACK, Color.WHITE, cornerRadius);
    }

    public void setInteractive(boolean interactive) {
    }

    @Override
    public void update() {
        updateCountDown();
    }

    @Override
    public void updatePeriodic() {
        update();
    }

    /**
     * Flags are cleared first so each call classifies from scratch.
     */
    private void updateCountDownState() {
        isExpired = false;
        isPlaybackStartingSoon = false;
        isCountDown = false;
        isStartingInSomeDays = false;
        if (letterboxController == null || letterboxController.getMediaComposition() == null) {
            liveStateText = "";
            liveStateTextAccessibility = "";
            return;
        }
        long now = System.currentTimeMillis();
        Chapter chapter = letterboxController.getMediaComposition().findMainChapter();
        Long start = chapter.getParsedValidFromTime();
        Long end = chapter.getParsedValidToTime();
        String blockingReason = chapter.getBlockReason();
        // A future start shows a countdown when fewer than 100 whole days away and plain text
        // otherwise: 3 days is 259,200,000 ms, giving days 3 and a countdown, while 150 days sets
        // isStartingInSomeDays.
        if (start != null && now < start) {
            timeToLive = start - now;
            liveStateText = dateFormatter.format(timeToLive);
            liveStateTextAccessibility = getResources().getString(R.string.ACCESSIBILITY_AVAILABLE_IN, accessibilityDateFormatter.format(timeToLive));
            long days = (timeToLive / DateUtils.DAY_IN_MILLIS);
            if ((int) days >= 100) {
                isStartingInSomeDays = true;
            } else {
                isCountDown = true;
            }
        } else if ((end != null && now > end) || BlockingReason.isEndDate(blockingReason)) {
            isExpired = true;
            liveStateText = expiredText;
            liveStateTextAccessibility = liveStateText;
        } else if (BlockingReason.isStartDate(blockingReason) && start != null && now > start) {
            isCountDown = true;
            isPlaybackStartingSoon = true;
            liveStateText = playbackStartSoonText;
            liveStateTextAccessibility = liveStateText;
        } else {
            liveStateText = "";
            liveStateTextAccessibility = "";
        }
    }

    /**
     * Picks what to show from the flags, then routes it by size: when the countdown fits,
     * countDownView holds the countdown and liveStateView the text; otherwise countDownSimpleView
     * alone carries either. Both text views also need sizeAllowsTextView.
     */
    private void updateCountDownVisibility() {
        boolean showCountDown;
        boolean showText;
        if (isCountDown) {
            showCountDown = true;
            showText = isPlaybackStartingSoon;
        } else if (isExpired) {
            showCountDown = false;
            showText = true;
        } else if (isPlaybackStartingSoon) {
            showCountDown = true;
            showText = true;
        } else if (isStartingInSomeDays) {
            showCountDown = false;
            showText = true;
        } else {
            showCountDown = false;
            showText = false;
        }
        boolean canDisplayCountDownView = sizeAllowsCountDownView;
        // Exactly one of the two layouts is eligible at a time.
        boolean canDisplayTextView = !sizeAllowsCountDownView;

        countDownView.setVisibility(canDisplayCountDownView && showCountDown ? View.VISIBLE : View.GONE);
        countDownSimpleView.setVisibility(canDisplayTextView && sizeAllowsTextView && (showCountDown || showText) ? View.VISIBLE : View.GONE);
        liveStateView.setVisibility(canDisplayCountDownView && sizeAllowsTextView && showText ? View.VISIBLE : View.GONE);
    }

    private void updateViews() {
        countDownView.setRemainingTime(timeToLive);
        setLiveStateViewText(liveStateText);
        setContentDescription(liveStateTextAccessibility);
    }

    /**
     * Order matters: setLiveStateViewText writes only into the text view that is currently
     * visible, so visibility must be set before updateViews.
     */
    private void updateCountDown() {
        updateCountDownState();
        updateCountDownVisibility();
        updateViews();
    }

    public void attachToController(SRGLetterboxController letterboxController) {
        // Re-attaching the same controller does nothing.
        if (this.letterboxController != letterboxController) {
            this.letterboxController = letterboxController;
            // With a measured size, the size flags are refreshed before the update; otherwise the
            // update uses the current flags and requestLayout lets onLayout recompute them.
            if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                updateCountDownViewAllowing(getMeasuredWidth(), getMeasuredHeight());
                updateCountDown();
            } else {
                updateCountDown();
                requestLayout();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the size flags are recomputed here; visibility follows on the next update().
        updateCountDownViewAllowing(r - l, b - t);
    }

    /**
     * The parameters are the view's width and height. The countdown fits when its content is
     * strictly smaller in both. Text then fits if it is narrower than the width and the countdown
     * height plus the text size stays below the height: height 100, countdown height 80 and text
     * size 30 give 110, so no text. The fallback adds 4 dp to the measured text width.
     */
    private void updateCountDownViewAllowing(int r, int b) {
        updateCountDownState(); // Refreshes liveStateText, which is measured below.
        sizeAllowsCountDownView = countDownView.getContentWidth() < r && countDownView.getContentHeight() < b;
        if (sizeAllowsCountDownView) {
            float textSize = liveStateView.getPaint().measureText(liveStateText);
            float liveStateViewTextSize = liveStateView.getTextSize();
            sizeAllowsTextView = textSize < r && countDownView.getContentHeight() + liveStateViewTextSize < b;
        } else {
            float textSize = countDownSimpleView.getPaint().measureText(liveStateText) + AppUtils.convertDpToPixel(getContext(), 4);
            float liveStateSimpleViewTextSize = countDownSimpleView.getTextSize();
            sizeAllowsTextView = textSize < r && liveStateSimpleViewTextSize < b;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCountDownViewAllowing(w, h);
        updateViews();
    }

    /**
     * Skips the write when the text is unchanged; otherwise wraps the whole string in the shared
     * background span.
     */
    private void setText(TextView textView, CharSequence text) {
        if (!TextUtils.equals(textView.getText(), text)) {
            Spannable result = Spannable.Factory.getInstance().newSpannable(text);
            result.setSpan(textBackgroundColorSpan, 0, text.length(), 0);
            textView.setText(result, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Hidden views are left untouched, so text reaches a view only if it is visible when this
     * runs.
     */
    private void setLiveStateViewText(String text) {
        if (countDownSimpleView.getVisibility() == View.VISIBLE) {
            setText(countDownSimpleView, text);
        } else if (liveStateView.getVisibility() == View.VISIBLE) {
            setText(liveStateView, text);
        }
    }
}

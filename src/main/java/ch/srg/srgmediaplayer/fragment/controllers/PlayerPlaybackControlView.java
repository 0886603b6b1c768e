/*
 * Lays out and drives the centre playback buttons (play, pause or stop, a 30 s forward step, a 10
 * s rewind step, back to live) on top of an SRGLetterboxController. Once attachToController sets
 * the controller, update reads its duration, position, loading and playing state and current
 * Resource to pick each button's icon, accessibility text and visibility; updatePeriodic and
 * setInteractive both re-run it. Clicks go to the controller as pause, stop or play, as seekTo
 * followed by play, or as goBackToLive, and each handler returns early while no controller is
 * attached. onLayout places the buttons itself in one centred horizontal row and drops buttons
 * from the outside in as space shrinks.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.srgmediaplayer.fragment.R;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.LivePositionUtils;
import ch.srg.srgmediaplayer.fragment.utils.TextViewUtils;

/**
 * Center player controls
 */
public class PlayerPlaybackControlView extends ViewGroup implements LetterboxControlSubView {

    /**
     * Seek offsets in milliseconds, added to the current position: forward adds 30 s and rewind
     * adds a negative 10 s.
     */
    private static final long SEEK_STEP_FORWARD_MS = 30000;
    private static final long SEEK_STEP_REWIND_MS = -10000;

    /**
     * ButterKnife.bind in the constructor assigns these, so they are null until it runs; they must
     * not be private, because the binding class writes them directly.
     */
    @BindView(R.id.player_control_button_center) ImageButton playerControlButtonCenter;
    @BindView(R.id.player_control_button_backward) ImageButton playerControlButtonBackward;
    @BindView(R.id.player_control_button_forward) ImageButton playerControlButtonForward;
    @BindView(R.id.player_control_button_back_to_live) ImageButton playerControlButtonBackToLive;

    /**
     * Null until attachToController is called; update and every click handler do nothing while it
     * is null.
     */
    private SRGLetterboxController letterboxController;

    /**
     * When true, the center button stays hidden even if the controller is not loading.
     * setForceLoading does not call update, so the change appears only on the next update.
     */
    private boolean forceLoading = false;
    /**
     * Starts false, so every button stays hidden until setInteractive(true) is called.
     */
    private boolean interactive;

    /**
     * Pixel thresholds read once in the constructor. onLayout switches to the larger button size
     * and margin only when the width reaches the first value and the height exceeds the second.
     */
    private int largeAreaWidthThreshold;
    private int largeAreaHeightThreshold;

    public PlayerPlaybackControlView(Context context) {
        this(context, null);
    }

    public PlayerPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the layout's buttons become direct children that
        // onLayout positions. Binding must come after inflation, because the views have to exist
        // before they can be bound.
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.player_playback_view, this, true);
        ButterKnife.bind(this);
        largeAreaWidthThreshold = getResources().getDimensionPixelOffset(R.dimen.dimen_playback_control_width_large_device);
        largeAreaHeightThreshold = getResources().getDimensionPixelOffset(R.dimen.dimen_playback_control_height_large_device);
    }

    /**
     * Calls update right away so the buttons match the new controller's state.
     */
    public void attachToController(SRGLetterboxController letterboxController) {
        this.letterboxController = letterboxController;
        update();
    }

    public void setForceLoading(boolean forceLoading) {
        this.forceLoading = forceLoading;
    }

    @Override
    public void update() {
        if (letterboxController == null) {
            return;
        }

        // A duration of -1 is treated as no usable media; then, as when the view is not
        // interactive, all four buttons are hidden.
        long mediaDuration = letterboxController.getMediaDuration();
        if (!interactive || mediaDuration == -1) {
            playerControlButtonCenter.setVisibility(View.GONE);
            playerControlButtonForward.setVisibility(View.GONE);
            playerControlButtonBackward.setVisibility(View.GONE);
            playerControlButtonBackToLive.setVisibility(View.GONE);
            return;
        }

        // Visibility of the center button depends only on loading. Its icon comes separately from
        // showPause, so while playing it shows pause (or stop for live) and otherwise shows play.
        boolean showPlay = !letterboxController.isLoading() && !forceLoading;
        boolean showPause = letterboxController.isPlaying() || letterboxController.isLoading();
        Resource resource = letterboxController.getCurrentlyPlayingResource();
        // DVR wins over live: a resource flagged both live and dvr counts as DVR, so it gets pause
        // and seeking instead of stop.
        boolean isDvr = resource != null && resource.dvr;
        boolean isLive = resource != null && resource.live && !isDvr;
        boolean showBackToLive = letterboxController.hasBackToLiveCapability();

        int descriptionId;
        int scaledDrawableRes;
        if (showPause) {
            if (isLive) {
                descriptionId = R.string.ACCESSIBILITY_BUTTON_STOP;
                scaledDrawableRes = R.drawable.ic_player_control_stop;
            }
            else {
                descriptionId = R.string.ACCESSIBILITY_BUTTON_PAUSE;
                scaledDrawableRes = R.drawable.ic_player_control_pause;
            }
        }
        else {
            descriptionId = R.string.ACCESSIBILITY_BUTTON_PLAY;
            scaledDrawableRes = R.drawable.ic_player_control_play;
        }

        TextViewUtils.setContentDescriptionIfNotEqual(playerControlButtonCenter, descriptionId);
        // Visible only when the controller has a URN and nothing is loading or force-loading.
        playerControlButtonCenter.setVisibility(canPlay() && showPlay ? VISIBLE : GONE);
        playerControlButtonCenter.setImageResource(scaledDrawableRes);

        playerControlButtonForward.setVisibility(canForward() ? VISIBLE : GONE);

        playerControlButtonBackward.setVisibility(canRewind() ? VISIBLE : GONE);

        playerControlButtonBackToLive.setVisibility(showBackToLive ? VISIBLE : GONE);
    }

    @Override
    public void updatePeriodic() {
        update();
    }

    /**
     * Forward is offered only for non-live media with a known position on a controller that is not
     * released. For DVR it stays available while the play head is away from the live edge.
     * Otherwise a full step must fit: position 50 000 with duration 90 000 gives 80 000 <= 90 000,
     * so the button shows; position 70 000 gives 100 000, so it is hidden.
     */
    private boolean canForward() {
        long duration = letterboxController.getMediaDuration();
        Long position = letterboxController.getMediaPosition();
        Resource resource = letterboxController.getCurrentlyPlayingResource();
        boolean isDvr = resource != null && resource.dvr;
        boolean isLive = resource != null && resource.live && !isDvr;
        boolean mayBeForward = position != null && !letterboxController.isReleased() && !isLive;

        if (mayBeForward) {
            if (isDvr) {
                mayBeForward = !LivePositionUtils.isPlayerHeadAtLivePosition(letterboxController);
            }
            else {
                mayBeForward = position + SEEK_STEP_FORWARD_MS <= duration;
            }
        }

        return mayBeForward;
    }

    /**
     * Rewind needs only a known, non-negative position on a non-released, non-live controller. It
     * does not check that a full 10 s step fits, because onBackwardClick clamps the target at 0.
     */
    private boolean canRewind() {
        Long position = letterboxController.getMediaPosition();
        Resource resource = letterboxController.getCurrentlyPlayingResource();
        boolean isDvr = resource != null && resource.dvr;
        boolean isLive = resource != null && resource.live && !isDvr;
        return position != null && !letterboxController.isReleased() && !isLive && position >= 0;
    }

    /**
     * False when no controller is attached or the controller has no URN.
     */
    private boolean canPlay() {
        return letterboxController != null && letterboxController.getUrn() != null;
    }

    @OnClick(R.id.player_control_button_center)
    public void onCenterClick() {
        if (letterboxController == null) {
            return;
        }

        // Loading counts as playing, as in update's showPause, so a click during loading pauses or
        // stops instead of calling play again.
        if (letterboxController.isPlaying() || letterboxController.isLoading()) {
            // Stop action for live streams, pause action for everything else
            Resource resource = letterboxController.getCurrentlyPlayingResource();
            // With no current resource nothing happens, even though the controller reports playing
            // or loading.
            if (resource != null) {
                boolean isLive = resource.live && !resource.dvr;
                if (isLive) {
                    letterboxController.stopMedia();
                }
                else {
                    letterboxController.pause();
                }
            }
        }
        else {
            letterboxController.play();
        }
    }

    @OnClick(R.id.player_control_button_forward)
    public void onForwardClick() {
        if (letterboxController == null) {
            return;
        }

        Long position = letterboxController.getMediaPosition();
        if (position != null) {
            // The max with 0 matters only for negative positions. The target is not clamped to the
            // duration; canForward is what hides the button when a step would overshoot.
            letterboxController.seekTo(Math.max(position + SEEK_STEP_FORWARD_MS, 0L));
        }
        // play runs even when the position is unknown and no seek happened, so this click always
        // resumes playback.
        letterboxController.play();
    }

    @OnClick(R.id.player_control_button_backward)
    public void onBackwardClick() {
        if (letterboxController == null) {
            return;
        }

        Long position = letterboxController.getMediaPosition();
        if (position != null) {
            // Clamped at 0: position 4 000 gives 4 000 - 10 000 = -6 000, so the seek goes to 0.
            letterboxController.seekTo(Math.max(position + SEEK_STEP_REWIND_MS, 0L));
        }
        letterboxController.play();
    }

    @OnClick(R.id.player_control_button_back_to_live)
    public void onBackToLiveClick() {
        if (letterboxController == null) {
            return;
        }

        letterboxController.goBackToLive();
    }

    /**
     * Re-runs update so the new state shows at once.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        update();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // paddingEnd and paddingBottom are the right and bottom content edges, measured from this
        // view's own left and top, not padding amounts.
        int paddingStart = getPaddingLeft();
        int paddingEnd = r - l - getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = b - t - getPaddingBottom();

        int availableHSpace = paddingEnd - paddingStart;
        int availableVSpace = paddingBottom - paddingTop;
        int centerHorizontal = availableHSpace / 2;

        // Update icon size and spacing on large devices
        int otherButtonSize;
        int playPauseMarginVSpace;
        if (availableHSpace >= largeAreaWidthThreshold && availableVSpace > largeAreaHeightThreshold) {
            otherButtonSize = getResources().getDimensionPixelSize(R.dimen.dimen_other_buttons_max);
            playPauseMarginVSpace = getResources().getDimensionPixelSize(R.dimen.dimen_play_pause_margin_max);
        }
        else {
            otherButtonSize = getResources().getDimensionPixelSize(R.dimen.dimen_other_buttons);
            playPauseMarginVSpace = getResources().getDimensionPixelSize(R.dimen.dimen_play_pause_margin);
        }
        // Every button, including the center one, gets the same square size.
        int otherButtonsHalfSize = otherButtonSize / 2;

        int centerVertical = availableVSpace / 2;
        // Top and bottom edges of the single row, which is one button tall and centred vertically.
        int playPauseButtonTopMargin = centerVertical - otherButtonsHalfSize;
        int playPauseButtonBottomMargin = centerVertical + otherButtonsHalfSize;

        // When there isn't enough vertical space, hide all buttons
        float availableHSpaceButtonSizeMult;
        // The height must fit one button plus four margins. With a button of 48 and a margin of
        // 16, any height below 112 hides everything.
        if (availableVSpace < otherButtonSize + 4 * playPauseMarginVSpace) {
            availableHSpaceButtonSizeMult = 0;
        }
        else {
            // Counts the button slots that fit across: one button, plus one more for each
            // button-and-margin pair. With button 48 and margin 16, width 400 gives (400-48)/64+1
            // = 6.5, enough for all buttons. Width 200 gives 3.375, so only the center and side
            // buttons.
            availableHSpaceButtonSizeMult = ((float) (availableHSpace - otherButtonSize)) / (otherButtonSize + playPauseMarginVSpace) + 1;
        }

        // Center button
        if (availableHSpaceButtonSizeMult >= 1) {
            playerControlButtonCenter.layout(centerHorizontal - otherButtonsHalfSize,
                    playPauseButtonTopMargin,
                    centerHorizontal + otherButtonsHalfSize,
                    playPauseButtonBottomMargin);
        }
        else {
            // Laying a child out at zero size keeps it invisible whatever visibility update gave
            // it.
            playerControlButtonCenter.layout(0, 0, 0, 0);
        }

        // Side buttons
        if (availableHSpaceButtonSizeMult >= 3) {
            // Forward sits one margin right of the center button, and backward mirrors it on the
            // left.
            int forwardStart = centerHorizontal + otherButtonsHalfSize + playPauseMarginVSpace;
            playerControlButtonForward.layout(forwardStart,
                    playPauseButtonTopMargin,
                    forwardStart + otherButtonSize,
                    playPauseButtonBottomMargin);

            int backwardEnd = centerHorizontal - otherButtonsHalfSize - playPauseMarginVSpace;
            playerControlButtonBackward.layout(backwardEnd - otherButtonSize,
                    playPauseButtonTopMargin,
                    backwardEnd,
                    playPauseButtonBottomMargin);
        }
        else {
            playerControlButtonForward.layout(0, 0, 0, 0);
            playerControlButtonBackward.layout(0, 0, 0, 0);
        }

        // Spare button
        if (availableHSpaceButtonSizeMult >= 5) {
            // Back to live takes the slot beyond the forward button, two margins and one button
            // past the center button's right edge. The matching slot left of backward stays empty.
            playerControlButtonBackToLive.layout(centerHorizontal + otherButtonsHalfSize + 2 * playPauseMarginVSpace + otherButtonSize,
                    playPauseButtonTopMargin,
                    centerHorizontal + otherButtonsHalfSize + 2 * playPauseMarginVSpace + 2 * otherButtonSize,
                    playPauseButtonBottomMargin);
        }
        else {
            playerControlButtonBackToLive.layout(0, 0, 0, 0);
        }
    }
}

/*
 * Draws the controls over the letterbox video and keeps them in step with one attached
 * SRGLetterboxController. Attaching registers this view as the controller's listener, hands the
 * controller to the playback, seek bar and time block parts, and starts a 500 ms tick that calls
 * updatePeriodic() on every part. Controller callbacks call update(), which works out every part's
 * visibility from the controller's state and the local flags. One main-looper handler carries both
 * the tick and the auto-hide runnable, so cancel() stops both at once. Auto hide is re-evaluated
 * after every show, seek end, touch or player event.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.srgmediaplayer.fragment.R;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

/**
 * The controls shown over the letterbox's video: playback buttons, seek bar, availability
 * countdown, 360° button, subtitles and full screen buttons, and a loading indicator. A tap shows
 * them; when they can be toggled, a tap hides them too, and they hide by themselves a while after
 * the last touch while the media plays.
 */
public class LetterboxControlsView extends RelativeLayout implements SRGLetterboxController.Listener {

    /**
     * getCurrentControlType returns NONE when no controller is attached, VIDEO360 when the current
     * media is 360, and PLAYBACK otherwise.
     */
    public static final int CONTROL_TYPE_NONE = 0;
    public static final int CONTROL_TYPE_PLAYBACK = 1;
    public static final int CONTROL_TYPE_VIDEO360 = 5;

    private static final long PERIODIC_UPDATE_MS = 500;
    private static final long AUTO_HIDE_DELAY_MS = 5000;

    /**
     * Extends both part listeners so the owner gets the seek and 360 events, which this view
     * forwards from its own parts.
     */
    public interface Listener extends PlayerVideo360ControlView.Listener, PlayerSeekBarView.Listener {
        void onSubtitlesClicked(View v);

        void onFullScreenClicked(View v, boolean isFullScreen);

        void onUserCanceledContinuousPlayback();

        void onUserSelectedContinuousPlayback();
    }

    /**
     * Told 0 when the controls get hidden, 1 when they get shown.
     */
    public interface ControlVisibilityChangeListener {
        void onControlVisibilityChanged(int visibility);
    }

    private final View overlay;
    private final View loadingView;
    private final PlayerPlaybackControlView playbackControlView;
    private final PlayerSeekBarView seekBarView;
    private final PlayerTimeBlockView timeBlockView;
    private final PlayerVideo360ControlView video360ControlView;
    private final ImageButton fullScreenButton;
    private final ImageButton subtitlesButton;
    /**
     * The same four parts receive both update() and updatePeriodic(); the full screen and
     * subtitles buttons are not in this array and are set directly in update().
     */
    private final LetterboxControlSubView[] subViews;

    /**
     * Holds both runnables, so removeCallbacks on one field leaves the other one posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable periodicUpdate = new Runnable() {
        @Override
        public void run() {
            for (LetterboxControlSubView subView : subViews) {
                subView.updatePeriodic();
            }
            // Posts itself again, so it runs every 500 ms until removed; every place that starts
            // it removes it first, so only one chain runs.
            handler.postDelayed(this, PERIODIC_UPDATE_MS);
        }
    };
    /**
     * Kept in a field so that removeCallbacks gets the same instance that was posted; a new lambda
     * would not match it.
     */
    private final Runnable autoHide = this::hideControls;

    private SRGLetterboxController letterboxController;
    private Listener listener;
    private ControlVisibilityChangeListener visibilityChangeListener;
    private FullScreenButtonState fullScreenButtonState = FullScreenButtonState.BUTTON_ORIENTATION;
    /**
     * False by default: a tap can only show the controls, and scheduleAutoHide never posts.
     */
    private boolean toggleable;
    private boolean interactive = true;
    private boolean forceLoading;
    private boolean userSeeking;

    public LetterboxControlsView(Context context) {
        this(context, null);
    }

    public LetterboxControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterboxControlsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.letterbox_controls_view, this, true);
        overlay = findViewById(R.id.letterbox_controls_overlay);
        loadingView = findViewById(R.id.letterbox_loading);
        playbackControlView = findViewById(R.id.letterbox_playback_control);
        seekBarView = findViewById(R.id.letterbox_seek_bar);
        timeBlockView = findViewById(R.id.letterbox_time_block);
        video360ControlView = findViewById(R.id.letterbox_video360_control);
        fullScreenButton = findViewById(R.id.letterbox_fullscreen_button);
        subtitlesButton = findViewById(R.id.letterbox_subtitles_button);
        subViews = new LetterboxControlSubView[]{playbackControlView, seekBarView, timeBlockView, video360ControlView};

        seekBarView.setListener(new PlayerSeekBarView.Listener() {
            @Override
            public void onUserSeekStart() {
                // Cancels a pending hide so the controls stay up during a drag; the flag also
                // stops player events from scheduling a new hide meanwhile.
                userSeeking = true;
                handler.removeCallbacks(autoHide);
                if (listener != null) listener.onUserSeekStart();
            }

            @Override
            public void onUserIsSeeking(int progress) {
                if (listener != null) listener.onUserIsSeeking(progress);
            }

            @Override
            public void onUserSeekEnd() {
                // Cleared before scheduleAutoHide, which would otherwise still see a seek in
                // progress and post nothing.
                userSeeking = false;
                scheduleAutoHide();
                if (listener != null) listener.onUserSeekEnd();
            }
        });
        video360ControlView.setListener(() -> {
            if (listener != null) listener.onStartVideo360();
        });
        fullScreenButton.setOnClickListener(v -> {
            if (listener != null) {
                // The current orientation is passed as isFullScreen, which matches
                // BUTTON_ORIENTATION, where landscape counts as full screen.
                boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                listener.onFullScreenClicked(v, landscape);
            }
        });
        subtitlesButton.setOnClickListener(v -> {
            if (listener != null) listener.onSubtitlesClicked(v);
        });
        setOnClickListener(v -> {
            // Taps are ignored when not interactive. A tap hides only when the controls are shown
            // and toggleable; otherwise showControls runs, which also refreshes the controls and
            // restarts the hide timer.
            if (!interactive) {
                return;
            }
            if (isShowingControlOverlays() && toggleable) {
                hideControls();
            } else {
                showControls();
            }
        });
        // Passes the initial interactive state to the parts; otherwise they never receive the
        // field's default.
        setInteractive(true);
    }

    public void attachLetterboxController(SRGLetterboxController letterboxController) {
        // Unregisters from the old controller first, so two controllers never drive this view.
        if (this.letterboxController != null) {
            detachLetterboxController();
        }
        this.letterboxController = letterboxController;
        letterboxController.registerListener(this);
        playbackControlView.attachToController(letterboxController);
        seekBarView.attachToController(letterboxController);
        timeBlockView.attachToController(letterboxController);
        // Parts get the controller before update(), so their own update() already sees it.
        update();
        handler.removeCallbacks(periodicUpdate);
        handler.post(periodicUpdate);
    }

    public void detachLetterboxController() {
        // The tick stops before the controller goes away. After update() the seek bar and
        // subtitles button are hidden and the control type is NONE.
        handler.removeCallbacks(periodicUpdate);
        if (letterboxController != null) {
            letterboxController.unregisterListener(this);
            letterboxController = null;
        }
        playbackControlView.attachToController(null);
        seekBarView.attachToController(null);
        timeBlockView.attachToController(null);
        update();
    }

    /**
     * Stops the periodic updates and the pending auto hide.
     */
    public void cancel() {
        // Clears everything on the handler. The tick restarts only through
        // attachLetterboxController or onAttachedToWindow with a controller set.
        handler.removeCallbacksAndMessages(null);
    }

    public int getCurrentControlType() {
        if (letterboxController == null) {
            return CONTROL_TYPE_NONE;
        }
        return letterboxController.isCurrentMedia360() ? CONTROL_TYPE_VIDEO360 : CONTROL_TYPE_PLAYBACK;
    }

    public void showControls() {
        // Read before the visibility changes, so the listener fires only on a real hidden-to-shown
        // change; repeated calls still refresh and reschedule.
        boolean changed = !isShowingControlOverlays();
        overlay.setVisibility(VISIBLE);
        update();
        scheduleAutoHide();
        if (changed && visibilityChangeListener != null) {
            visibilityChangeListener.onControlVisibilityChanged(1);
        }
    }

    public void hideControls() {
        // Drops any pending hide, so a hide from a tap leaves no timer. The autoHide runnable also
        // ends up here.
        handler.removeCallbacks(autoHide);
        boolean changed = isShowingControlOverlays();
        overlay.setVisibility(GONE);
        if (changed && visibilityChangeListener != null) {
            visibilityChangeListener.onControlVisibilityChanged(0);
        }
    }

    public boolean isShowingControlOverlays() {
        return overlay.getVisibility() == VISIBLE;
    }

    /**
     * A touch on the segments counts as a use of the controls: they stay shown.
     */
    public void onSegmentTouchEvent(MotionEvent event) {
        // The event itself is not inspected; any touch while shown restarts the 5000 ms wait.
        if (isShowingControlOverlays()) {
            scheduleAutoHide();
        }
    }

    public void setControlVisibilityChangeListener(ControlVisibilityChangeListener listener) {
        this.visibilityChangeListener = listener;
    }

    public void setControlsToggleable(boolean toggleable) {
        this.toggleable = toggleable;
        // Applies at once: turning toggling on while playing starts the timer, and turning it off
        // cancels a pending hide.
        scheduleAutoHide();
    }

    public void setForceLoadingIndicator(boolean forceLoading) {
        this.forceLoading = forceLoading;
        // Also sent to the playback control; the loading view shows while either this flag or the
        // controller's loading state is set.
        playbackControlView.setForceLoading(forceLoading);
        update();
    }

    public void setFullScreenButtonBehavior(FullScreenButtonState state) {
        this.fullScreenButtonState = state;
        update();
    }

    /**
     * The 360 control and the two buttons are left as they are, and their clicks are still
     * forwarded.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        playbackControlView.setInteractive(interactive);
        seekBarView.setInteractive(interactive);
        timeBlockView.setInteractive(interactive);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void scheduleAutoHide() {
        // Removing first keeps at most one hide pending. For example, with the controls shown,
        // toggleable, playing and no seek in progress, they hide after 5000 ms; when paused,
        // nothing is posted and they stay until a tap.
        handler.removeCallbacks(autoHide);
        if (toggleable && !userSeeking && isShowingControlOverlays() && letterboxController != null && letterboxController.isPlaying()) {
            handler.postDelayed(autoHide, AUTO_HIDE_DELAY_MS);
        }
    }

    private void update() {
        // 360 media shows only the 360 control, in place of the playback control and seek bar.
        // Without a controller the seek bar is hidden but the playback control stays visible.
        boolean video360 = getCurrentControlType() == CONTROL_TYPE_VIDEO360;
        video360ControlView.setVisibility(video360 ? VISIBLE : GONE);
        playbackControlView.setVisibility(video360 ? GONE : VISIBLE);
        seekBarView.setVisibility(video360 || letterboxController == null ? GONE : VISIBLE);
        fullScreenButton.setVisibility(fullScreenButtonState == FullScreenButtonState.BUTTON_ORIENTATION ? VISIBLE : GONE);
        // Shown when there is any subtitle track or more than one audio track: zero subtitles and
        // two audio tracks show it, while zero subtitles and one audio track hide it.
        boolean hasTracks = letterboxController != null
                && (!letterboxController.getSubtitleTrackList().isEmpty() || letterboxController.getAudioTrackList().size() > 1);
        subtitlesButton.setVisibility(hasTracks ? VISIBLE : GONE);
        boolean loading = forceLoading || (letterboxController != null && letterboxController.isLoading());
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        // Parts refresh even when just set to GONE, so their content is current when they appear
        // again.
        for (LetterboxControlSubView subView : subViews) {
            subView.update();
        }
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController controller, SRGMediaPlayerController.Event event, String urn, MediaComposition mediaComposition) {
        update();
        // A pause removes the pending hide and posts nothing, because scheduleAutoHide requires
        // isPlaying().
        scheduleAutoHide();
    }

    @Override
    public void onLoadingStateChanged() {
        update();
    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick and any pending hide while the view is off the window.
        cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the tick restarts here; auto hide waits for the next show, touch or event.
        if (letterboxController != null) {
            handler.removeCallbacks(periodicUpdate);
            handler.post(periodicUpdate);
        }
    }
}

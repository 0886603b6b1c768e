/*
 * Hosts a media player screen as a fragment: it binds a player view, a placeholder image button, a
 * segment strip, an info message and a controls overlay, and forwards playback requests to an
 * attachable controller. The controller is connected only while the fragment is started (onStart
 * to onStop), and setLetterboxController reconnects at once if called while started. Controller
 * callbacks drive placeholder visibility, segment list filtering, default track selection and info
 * messages, and most are relayed to an optional Listener. Layout height follows the
 * IntegrationMode, and segments are revealed only when enabled, when the view is tall enough and
 * when the control overlays are showing.
 */
package ch.srg.srgmediaplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.srg.dataProvider.integrationlayer.model.SRGDisplayableMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.AudioTrack;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.mediaplayer.SRGMediaPlayerView;
import ch.srg.mediaplayer.SubtitleTrack;
import ch.srg.mediaplayer.segment.model.Segment;
import ch.srg.srgmediaplayer.fragment.adapters.PlayerSegmentAdapter;
import ch.srg.srgmediaplayer.fragment.adapters.SegmentChangeListener;
import ch.srg.srgmediaplayer.fragment.adapters.SegmentClickListener;
import ch.srg.srgmediaplayer.fragment.controllers.FullScreenButtonState;
import ch.srg.srgmediaplayer.fragment.controllers.LetterboxControlsView;
import ch.srg.srgmediaplayer.fragment.utils.AnimationUtils;
import ch.srg.srgmediaplayer.fragment.utils.LawyerUtils;
import ch.srg.srgmediaplayer.fragment.utils.LetterBoxUrlDecorator;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.SRGLiquidCinemaManager;
import ch.srg.srgmediaplayer.fragment.utils.SRGPinchToZoomListener;
import ch.srg.srgmediaplayer.fragment.views.SegmentView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements several callback interfaces so the segment adapter, the controller, the controls view
 * and the segment view all call back into this one fragment; the registrations are made in
 * connectToController and onMediaPlayerConnected and removed in disconnectFromController.
 */
public class SRGLetterbox extends Fragment implements SegmentClickListener, SegmentChangeListener, SRGLetterboxController.Listener,
        LetterboxControlsView.Listener, SegmentView.Listener, LetterboxControlsView.ControlVisibilityChangeListener {
    /**
     * Keys under which the chosen audio and subtitle track ids are stored in this class's private
     * SharedPreferences file; they are read back each time a media becomes ready to play.
     */
    public static final String AUDIO_TRACK_ID = "AudioTrackId";
    public static final String SUBTITLE_TRACK_ID = "SubtitleTrackId";
    /**
     * Request code passed to the controller when starting 360 video playback; onActivityResult
     * only forwards results that carry this code.
     */
    private static final int LIQUIDCINEMA_SDK_RESULT = 1;
    /**
     * Bundle keys for the state written in onSaveInstanceState and restored in onCreate.
     */
    private static final String ARG_CONTROLS_VISIBLE = "controlsVisible";
    private static final String ARG_CONTROLS_TOGGLABLE = "controlsTogglable";
    private static final String ARG_CONTROLLER = "controller";
    private static final String ARG_FULLSCREEN_BUTTON = "fullScreenButtonState";
    private static final String ARG_MUTE = "mute";
    private static final String ARG_LOADER_FORCED = "loaderForced";
    private static final String ARG_SEGMENT_ENABLED = "segmentEnabled";
    private static final String TAG = "SRGLetterbox";
    @BindView(R.id.player_media_view)
    SRGMediaPlayerView mediaPlayerView;
    @BindView(R.id.player_media_placeholder)
    ImageButton mediaPlaceholder;
    @BindView(R.id.segment_mode_container)
    LinearLayout segmentContainer;
    @BindView(R.id.player_segment_view)
    SegmentView segmentView;
    @BindView(R.id.player_media_controls)
    LetterboxControlsView letterboxControlsView;
    @BindView(R.id.segment_mode_information)
    TextView informationMessage;
    /**
     * Live instance count: incremented in the constructor and decremented in finalize, so it only
     * falls when the garbage collector finalizes an instance.
     */
    public static int debugObjectCount=0;
    private Unbinder unbinder;
    @Nullable
    private android.view.View.OnLayoutChangeListener mediaPlaceholderLayoutChangeListener;
    @Nullable
    private PlayerSegmentAdapter segmentAdapter;
    private Handler mainHandler;
    private FullScreenButtonState fullScreenButtonState = FullScreenButtonState.BUTTON_ORIENTATION;
    private boolean controlsTogglable;
    /**
     * Derived in setUserInterface: true when the controls start visible or can be toggled; pushed
     * to the controls view by applyPendingPlayerControllerManagerViewState.
     */
    private boolean controlsInteractive;
    private boolean controlsShowInTouchExploration;
    private boolean segmentsEnabled = true;
    private boolean muted;
    private boolean forceLoadingIndicator;
    @Nullable
    private Boolean pendingControlVisible=null;
    /**
     * connectToController is only called while this is true; setLetterboxController checks it to
     * decide whether to connect immediately.
     */
    private boolean started; // Set to true when the view is started
    @Nullable
    private Listener listener;
    @Nullable
    private Runnable segmentMessageCancelTask;
    @NonNull
    private IntegrationMode integrationMode = IntegrationMode.ORIENTATION;
    /**
     * Recomputed on every layout change of the root view.
     */
    private boolean sizeAllowsSegments = true; // Part of the logic to determine if segments are shown or not base on UI size
    /**
     * Fetched lazily on the first setUserInterface call that honours touch exploration.
     */
    private AccessibilityManager accessibilityManager;
    @Nullable
    private SRGLetterboxController letterboxController;
    private LetterBoxUrlDecorator urlDecorator;
    /**
     * A new fragment starts on the repository's main controller; since started is still false, no
     * connection is made here and only the mute flag is pushed to the controller.
     */
    public SRGLetterbox() {
        super();
        debugObjectCount++;
        useMainController();
        urlDecorator=SRGLetterboxDependencies.getInstance().getUrlDecorator();
    }


    /*
     * Controller API
     */
    public boolean isRemote() {
        return false;
    }

    /**
     * Uses default playback settings.
     *
     * @see #play(String, Long, SRGLetterboxController.PlaybackSettings)
     */
    public void play(String urn, Long position) {
        play(urn, position, new SRGLetterboxController.PlaybackSettings());
    }

    /**
     * Start play the given URN at the given position.
     *
     * @param urn      The URN of the media to load and play.
     * @param position in milliseconds. NULL or -1 to play from beginning.
     */
    public void play(String urn, Long position, SRGLetterboxController.PlaybackSettings settings) {
        // Lazily obtains a controller from the repository when none is set, for example after
        // useSecondaryController cleared it.
        if (letterboxController == null) {
            setLetterboxController(SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getOrCreateController(-1));
        }
        // Only a change of URN clears the old placeholder image and segments; replaying the same
        // URN keeps them. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(letterboxController.getUrn(), urn)) {
            clearPlaceHolderAndSegments();
        }
        letterboxController.play(urn, position, settings);
    }

    /**
     * Uses default playback settings.
     */
    public void playMedia(SRGDisplayableMedia media, Long position) {
        playMedia(media, position, new SRGLetterboxController.PlaybackSettings());
    }

    /**
     * Play the given media at the position indicated. It allows starting playback for a media object which was previously obtained (one call less to backend).
     */
    public void playMedia(SRGDisplayableMedia media, Long position, SRGLetterboxController.PlaybackSettings settings) {
        // Same controller and URN checks as play, keyed on the media object's URN.
        if (letterboxController == null) {
            setLetterboxController(SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getOrCreateController(-1));
        }
        if (!TextUtils.equals(letterboxController.getUrn(), media.getUrn())) {
            clearPlaceHolderAndSegments();
        }
        letterboxController.playMedia(media, position, settings);
    }

    private void clearPlaceHolderAndSegments() {
        // Does nothing while detached or before the placeholder has been bound and the adapter
        // created.
        if (!isAdded() || mediaPlaceholder == null || segmentAdapter == null) {
            return;
        }
        Glide.with(this).clear(mediaPlaceholder);
        // An empty list empties the segment strip.
        segmentAdapter.filterSegmentList(new ArrayList<>());
    }

    /**
     * Pause current media. Silently ignores calls if no controller is set
     */
    public void pause() {
        if (letterboxController != null) letterboxController.pause();
    }

    /**
     * True if media has video (AV stream)
     */
    public boolean hasVideo() {
        return letterboxController != null && letterboxController.hasVideo();
    }

    /**
     * Figure out if the player is playing data.
     *
     * @return true if playing, false otherwise.
     */
    public boolean isPlaying() {
        return letterboxController != null && letterboxController.isPlaying();
    }

    /**
     * Can be called before the view exists; applyIntegrationMode then returns early and runs again
     * from onActivityCreated.
     */
    public void setIntegrationMode(@NonNull IntegrationMode integrationMode) {
        this.integrationMode = integrationMode;
        applyIntegrationMode();
    }

    /**
     * Rewrites RelativeLayout rules for the player and the segment container: in full-height mode
     * the player fills the space above a bottom-aligned segment container; otherwise the fragment
     * wraps its content and the segments sit below the player.
     */
    private void applyIntegrationMode() {
        View view = getView();
        ViewGroup.LayoutParams viewLayoutParams = view != null ? view.getLayoutParams() : null;
        SRGMediaPlayerView mediaPlayerView = this.mediaPlayerView;
        LinearLayout segmentContainer = this.segmentContainer;
        // Returns early before the view exists or when the bindings are missing; onActivityCreated
        // and onConfigurationChanged call this again later.
        if (viewLayoutParams == null || mediaPlayerView == null || segmentContainer == null) return;
        // The cast relies on the player view's parent being a RelativeLayout.
        RelativeLayout.LayoutParams mediaPlayerViewLayoutParams = (RelativeLayout.LayoutParams) mediaPlayerView.getLayoutParams();
        mediaPlayerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mediaPlayerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mediaPlayerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mediaPlayerViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams segmentViewLayoutParams = (RelativeLayout.LayoutParams) segmentContainer.getLayoutParams();
        if (isHeightMatchParent()) {
            viewLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // A height of 0 together with the ABOVE rule lets the player take whatever height
            // remains above the segments.
            mediaPlayerViewLayoutParams.height = 0;
            mediaPlayerViewLayoutParams.addRule(RelativeLayout.ABOVE, segmentContainer.getId());
            // Passing 0 as the anchor removes a rule set by the other branch, so switching modes
            // does not leave conflicting rules behind.
            segmentViewLayoutParams.addRule(RelativeLayout.BELOW, 0);
            segmentViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mediaPlayerView.setVideoAspectMode(0);
        } else {
            viewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mediaPlayerViewLayoutParams.addRule(RelativeLayout.ABOVE, 0);
            mediaPlayerViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mediaPlayerView.setVideoAspectMode(4);
            segmentViewLayoutParams.addRule(RelativeLayout.BELOW, mediaPlayerView.getId());
            segmentViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        // Makes the changed layout params take effect.
        view.requestLayout();
    }

    /**
     * FILL always fills the parent, FILL_WIDTH never does, ORIENTATION fills only in landscape;
     * for example rotating to portrait in ORIENTATION mode switches the fragment back to
     * wrap_content on the next configuration change.
     */
    private boolean isHeightMatchParent() {
        switch (integrationMode) {
            case FILL:
                return true;
            case FILL_WIDTH:
                return false;
            case ORIENTATION:
            default:
                return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

    }

    //  State Management  //////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the dependency holder configure this fragment before any saved state is read.
        SRGLetterboxDependencies.getInstance().setupLetterbox(this);

        if (savedInstanceState != null) {
            // Restores the controller straight into the field instead of through
            // setLetterboxController, so no mute call or connection happens here; onStart connects
            // it.
            letterboxController = savedInstanceState.getParcelable(ARG_CONTROLLER);
            controlsTogglable = savedInstanceState.getBoolean(ARG_CONTROLS_TOGGLABLE);
            forceLoadingIndicator = savedInstanceState.getBoolean(ARG_LOADER_FORCED);
            // containsKey keeps "no pending change" (null) distinct from a saved false.
            if (savedInstanceState.containsKey(ARG_CONTROLS_VISIBLE)) {
                pendingControlVisible = savedInstanceState.getBoolean(ARG_CONTROLS_VISIBLE);
            } else {
                pendingControlVisible = null;
            }
            muted = savedInstanceState.getBoolean(ARG_MUTE);
            // Defaults to true when the key is missing, matching the field's initial value.
            segmentsEnabled = savedInstanceState.getBoolean(ARG_SEGMENT_ENABLED, true);
            try {
                // valueOf throws NullPointerException when the key is absent and
                // IllegalArgumentException for an unknown name; both leave the default state.
                fullScreenButtonState = FullScreenButtonState.valueOf(savedInstanceState.getString(ARG_FULLSCREEN_BUTTON));
            } catch (NullPointerException | IllegalArgumentException e) {
                /* keeps the default button state */
            }
        }
        FragmentActivity activity = getActivity();
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        if (activity != null) activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Main-looper handler used for the delayed message collapse and for control updates
        // triggered by accessibility changes.
        mainHandler = new Handler(Looper.getMainLooper());
        // Created once per fragment rather than per view, so each recreated view is set up with
        // the same adapter.
        segmentAdapter = new PlayerSegmentAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_player, container, false);
        // Fills the @BindView fields from the inflated layout; the Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, view);
        final int playerControllerHeight = getResources().getDimensionPixelSize(R.dimen.player_control_height);
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!isAdded()) {
                return;
            }
            // Segments always fit in wrap mode; in full-height mode the view must be taller than
            // six control heights. Example: with a 48 px control height, a 300 px tall view allows
            // segments (300 > 288) but a 250 px one does not.
            sizeAllowsSegments = (!isHeightMatchParent() || (bottom - top) > playerControllerHeight * 6);
            if (sizeAllowsSegments) {
                revealSegmentsIfPossible();
            } else {
                collapseSegmentsIfNecessary();
            }
        });
        // Lets onCreateOptionsMenu add this fragment's menu.
        setHasOptionsMenu(true);

        if (segmentView != null) {
            // The strip starts hidden and is only expanded by revealSegmentsIfPossible.
            segmentView.setVisibility(View.GONE);
        }

        if (letterboxControlsView != null) {
            letterboxControlsView.setControlVisibilityChangeListener(this);
        }
        // Applies control settings that were requested before the view existed.
        applyPendingPlayerControllerManagerViewState();
        if (mediaPlayerView!=null) {
            mediaPlayerView.setDebugMode(SRGLetterboxDependencies.getInstance().getDebugMode());
        }
        return view;
    }

    @Override
    public void onDestroyView() {

        if (letterboxControlsView != null) {
            // Stops the controls view before the view hierarchy is torn down.
            letterboxControlsView.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the integration mode once the view and its bindings exist.
        applyIntegrationMode();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before connecting so a controller swap while started knows to reconnect.
        started = true;
        if (letterboxController != null) {
            connectToController();
        }
        loadMediaPlaceholder();
    }

    @Override
    public void onStartVideo360() {
        if (letterboxController != null) {
            // Hands this fragment and the request code to the controller, so the result comes back
            // through onActivityResult.
            letterboxController.playVideo360(this, LIQUIDCINEMA_SDK_RESULT);
        }
    }

    @Override
    @MainThread
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read into a local before the layout is rebuilt; the cached image is cleared after the
        // new layout rules are set.
        ImageButton mediaPlaceholder = this.mediaPlaceholder;
        applyIntegrationMode();
        scrollToCurrentSegment();
        if (mediaPlaceholder != null) {
            Glide.with(this).clear(mediaPlaceholder); // To recalculate size to adapt to new config
        }
        Log.d(TAG,"configurationChanged");
    }

    /**
     * Registers this fragment on the controller, attaches the controls view and sets the initial
     * placeholder state; it runs from onStart and from setLetterboxController while started, and
     * is undone by disconnectFromController.
     */
    private void connectToController() {
        if (letterboxController != null) {
            letterboxController.registerListener(this);
            // Only logs, in debug mode, when more than one fragment listens to the same
            // controller.
            checkMultipleConnectionToController();
            if (letterboxControlsView != null) {
                letterboxControlsView.attachLetterboxController(letterboxController);
                letterboxControlsView.setListener(this);
            }

            if (letterboxController.getMediaPlayerController() != null) { // player is loaded or playing or releasing
                // Passing true when the player is RELEASED keeps the placeholder visible even if a
                // frame was already rendered.
                updatePlaceHolderVisibility(letterboxController.getMediaPlayerController(), letterboxController.getPlayerState() == SRGMediaPlayerController.State.RELEASED);
            } else {
                // With no player yet, the strip is collapsed, stale content dropped and the
                // placeholder shown with a freshly loaded image.
                collapseSegmentsIfNecessary();
                clearPlaceHolderAndSegments();
                loadMediaPlaceholder();
                if (mediaPlaceholder != null) {
                    mediaPlaceholder.setVisibility(View.VISIBLE);
                }
            }
            // The pinch detector is rebuilt on each connection because it is built with the
            // current controller.
            final SRGPinchToZoomListener pinchToZoomListener = new SRGPinchToZoomListener(mediaPlayerView, letterboxController);
            final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), pinchToZoomListener);

            final View view = getView();
            if (view != null) {
                // Returning true claims the gesture, so the detector keeps receiving the move and
                // up events that follow the first down.
                view.setOnTouchListener((v, event) -> {
                    Log.v(TAG,"touch event"+event);
                    scaleGestureDetector.onTouchEvent(event);
                    // We still handle the event whether the scale listener did or not
                    return true;
                });
            }
        }

    }

    /**
     * Reverse of connectToController and onMediaPlayerConnected: stops listening to the
     * controller, detaches the controls view, and unwires and stops the segment adapter. Called
     * from onStop and before a controller swap.
     */
    private void disconnectFromController() {
        if (letterboxController != null) {
            letterboxController.unregisterListener(this);
        }
        if (letterboxControlsView != null) {
            letterboxControlsView.setListener(null);
            letterboxControlsView.detachLetterboxController();
        }
        if (segmentAdapter != null) {
            segmentAdapter.removeSegmentChangeListener(this);
            segmentAdapter.removeSegmentClickListener(this);
            segmentAdapter.setLetterbox(null);
            segmentAdapter.stop();
        }
    }

    /**
     * Counts listeners of this fragment's class on the shared controller; for example two started
     * fragments on the main controller give a count of 2 and an error log.
     */
    private void checkMultipleConnectionToController() {
        if (letterboxController != null && isDebugMode()) {
            int count=0;
            for (Object listener:letterboxController.getListeners()) {
                if (listener instanceof SRGLetterbox) {
                    count++;
                }
            }
            if (count>1) {
                Log.e(TAG,"More than one letterbox connected to " + letterboxController);
            }
        }
    }

    private boolean isDebugMode() {
        return SRGLetterboxDependencies.getInstance().getDebugMode();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        // Without this the resize listener would keep reloading images while the fragment is
        // stopped.
        if (mediaPlaceholderLayoutChangeListener != null && mediaPlaceholder != null) {
            mediaPlaceholder.removeOnLayoutChangeListener(mediaPlaceholderLayoutChangeListener);
        }
        disconnectFromController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Adds this fragment's menu through the activity's inflater.
            activity.getMenuInflater().inflate(R.menu.menu_fragment_player, menu);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The controller is saved as a Parcelable and read back in onCreate.
        outState.putParcelable(ARG_CONTROLLER, letterboxController);
        outState.putBoolean(ARG_CONTROLS_TOGGLABLE, controlsTogglable);
        outState.putBoolean(ARG_LOADER_FORCED, forceLoadingIndicator);
        // Only a visibility that has not been applied yet is saved; once applied it is null and
        // the key is omitted, which onCreate restores as null.
        if (pendingControlVisible!=null) {
            outState.putBoolean(ARG_CONTROLS_VISIBLE, pendingControlVisible);
        }
        outState.putBoolean(ARG_MUTE, muted);
        outState.putBoolean(ARG_SEGMENT_ENABLED, segmentsEnabled);
        // Saved by enum name so valueOf can restore it.
        outState.putString(ARG_FULLSCREEN_BUTTON, fullScreenButtonState.toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the player is disconnected. Unbinds it from the media player view.
     *
     * @param controller A valid controller to the player which will be disconnected
     */
    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController controller) {

        // Detaches the player output from the view only while the view is still bound.
        if (mediaPlayerView != null) {
            controller.unbindFromMediaPlayerView(mediaPlayerView);
        }
        if (segmentView != null) {
            // Keeps the adapter on the segment view but drops this fragment as its listener.
            segmentView.setup(segmentAdapter, null);
        }
    }

    /**
     * Called when we connect to the player. We need to set the segment adapter and bind to the media player view
     *
     * @param controller A valid controller to the player which has been connected
     */
    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController controller) {
        if (segmentView != null) {
            segmentView.setup(segmentAdapter, this);
        }
        if (letterboxControlsView != null) {
            letterboxControlsView.setFullScreenButtonBehavior(fullScreenButtonState);
        }
        // The adapter is wired to this controller and started here, and stopped again in
        // disconnectFromController.
        segmentAdapter.addSegmentChangeListener(this);
        segmentAdapter.setSegmentClickListener(this);
        segmentAdapter.setMediaPlayerController(controller);
        segmentAdapter.setLetterbox(this);
        segmentAdapter.start();
        if (mediaPlayerView != null) {
            controller.bindToMediaPlayerView(mediaPlayerView);
        }
        if (listener != null && letterboxController!=null) {
            // Reports the media as displayed with no segment; segment-specific reports come from
            // onSegmentHighlighted.
            listener.onMediaDisplayed(letterboxController.getUrn(),null);
        }
    }

    /**
     * Callback when a segment has been clicked
     *
     * @param sender  the sender view
     * @param segment the eventual segment selected
     */
    @Override
    public void onSegmentClick(View sender, Segment segment) {
        // Forwards the clicked segment to the controller, then notifies the listener even when no
        // controller is set.
        if (letterboxController!=null) letterboxController.playOrSeekToSegment(segment);
        if (listener != null) {
            listener.onUserSegmentClick();
        }
    }


    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController controller, SRGMediaPlayerController.Event event, String urn, MediaComposition mediaComposition) {
        // Events arriving after detachment are dropped, since the context and resources used below
        // need an attached fragment.
        if (!isAdded()) return;
        switch (event.type) {
            case MEDIA_READY_TO_PLAY:
                // Reapplies the user's saved subtitle and audio choice each time a media becomes
                // ready.
                selectUserDefaultSubtitle();
                selectUserDefaultAudioTrack();
                break;
            case SEGMENT_SKIPPED_BLOCKED:
            case SEGMENT_USER_SEEK_BLOCKED:
                // Both blocked-seek cases show the text produced for the event's blocking reason.
                String blockingString = LawyerUtils.getBlockingReason(event.blockingReason, getContext());
                displayInfoMessage(blockingString);
                break;
        }
        // Every event, handled by the switch or not, refreshes the placeholder; a MEDIA_STOPPED
        // event forces it visible.
        updatePlaceHolderVisibility(controller, SRGMediaPlayerController.Event.Type.MEDIA_STOPPED == event.type);
    }

    /**
     * The text is always updated, but the expand animation and collapse timer only start when the
     * message is not already visible; a second message while one is showing replaces the text
     * without extending the timer.
     */
    public void displayInfoMessage(String blockingString) {
        if (informationMessage != null) {
            informationMessage.setText(blockingString);
            if (informationMessage.getVisibility() != View.VISIBLE) {
                if (segmentMessageCancelTask != null) {
                    // Drops an older collapse task so it cannot collapse the newly expanded
                    // message early.
                    mainHandler.removeCallbacks(segmentMessageCancelTask);
                }
                AnimationUtils.expand(informationMessage);
                segmentMessageCancelTask = () -> {
                    if (!isAdded()) {
                        return; // avoid crash when cancelTask asynchronously called
                    }
                    if (informationMessage != null) {
                        AnimationUtils.collapse(informationMessage);
                    }
                };
                // The message collapses 3 seconds after it appears.
                mainHandler.postDelayed(segmentMessageCancelTask, 3000);
            }
        }
    }

    @Override
    public void onLetterboxControllerReleased() {
        // A released controller leaves nothing to show, so the image and segments are cleared.
        clearPlaceHolderAndSegments();
    }

    @Override
    public void onLiveMediaCompleted(String urn) {
        // Shows the localized live-ended notice in the info area.
        displayInfoMessage(getString(R.string.LIVE_BROADCAST_ENDED));
    }

    private void collapseSegmentsIfNecessary() {
        // Skips when the strip is already gone or collapsing, so repeated calls do not restart the
        // animation.
        if (segmentView != null && segmentView.getVisibility() != View.GONE && !AnimationUtils.isCollapsing(segmentView)) {
            AnimationUtils.collapse(segmentView);
        }
    }

    /**
     * Expands the strip only if every condition holds: views bound, size allows, segments enabled,
     * not already fully visible, not expanding, not the 360 controls, and control overlays
     * showing. Otherwise it does nothing, so callers can invoke it on any change.
     */
    @MainThread
    private void revealSegmentsIfPossible() {
        // Control type 5 is the 360 video control view, which has no segments
        if (letterboxControlsView != null && segmentView != null && sizeAllowsSegments && segmentsEnabled && (segmentView.getVisibility() != View.VISIBLE || AnimationUtils.isCollapsing(segmentView)) && !AnimationUtils.isExpanding(segmentView) && getCurrentControlType() != 5 && letterboxControlsView.isShowingControlOverlays()) {
            AnimationUtils.expand(segmentView);
            // Brings the current segment into view after expanding.
            scrollToCurrentSegment();
        }
    }

    /**
     * Hides the placeholder only when a first frame was rendered, playback is running or a
     * position is known, playback is local, the media has video, and ignoreIsPlaying is false.
     * Example: an audio-only stream keeps the placeholder visible while playing.
     */
    private void updatePlaceHolderVisibility(SRGMediaPlayerController controller, boolean ignoreIsPlaying) {
        boolean shouldHide = controller.isFirstFrameRendered()
                && (controller.isPlaying() || controller.getMediaPosition() != -1)
                && !controller.isRemote()
                && controller.hasVideoTrack()
                && !ignoreIsPlaying;
        if (mediaPlaceholder != null) {
            mediaPlaceholder.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Callback when a segment was selected
     *
     * @param segment the eventual segment selected
     */
    @MainThread
    @Override
    public void onSegmentHighlighted(@Nullable Segment segment) {
        // Needs both a listener and a controller; without either, neither the report nor the
        // scroll happens.
        if (listener != null && letterboxController!=null) {
            if (segment!=null) {
                listener.onMediaDisplayed(letterboxController.getUrn(),segment.getIdentifier());
            } else {
                listener.onMediaDisplayed(letterboxController.getUrn(),null);
            }
            scrollToCurrentSegment();
        }
    }

    private void scrollToCurrentSegment() {
        // An index of -1 means no current segment and skips the scroll.
        int currentSegmentIndex = segmentAdapter.getCurrentSegmentIndex();
        Log.v(TAG,"scrolling to currentSegmentIndex "+currentSegmentIndex);
        if (currentSegmentIndex != -1 && segmentView != null) {
            segmentView.scrollToPosition(currentSegmentIndex);
        }
    }

    private void loadMediaPlaceholder() {
        loadMediaPlaceholder(getUrn());
    }

    /**
     * Picks an image URL from the controller's channel information or media composition, removes
     * any previous resize listener, and either loads the image with a new resize listener or
     * clears the view when no URL is found.
     */
    private void loadMediaPlaceholder(String urn) {
        SRGLetterboxController controller = getLetterboxController();
        MediaComposition mediaComposition=null;
        Channel channel=null;
        if (controller!=null) {
            mediaComposition = controller.getMediaComposition();
            channel = controller.getChannelInformation();
        }
        // Fall back to the chapter image when the channel has no usable image

        String url = null;
        // A URL containing NOT_SPECIFIED counts as unusable, just like an empty one.
        if (channel != null && channel.getNow() != null && !TextUtils.isEmpty(channel.getNow().getImageUrl()) && !channel.getNow().getImageUrl().contains("NOT_SPECIFIED")) {
            url = channel.getNow().getImageUrl();
        } else {
            Chapter chapter = null;
            if (mediaComposition!=null) {
                chapter = mediaComposition.findChapter(urn);
            }
            if (chapter != null) {
                url = chapter.getImageUrl();
            }

        }
        // Removing the previous listener first keeps at most one attached, since each successful
        // load installs a new one.
        if (mediaPlaceholderLayoutChangeListener != null && mediaPlaceholder != null) {
            mediaPlaceholder.removeOnLayoutChangeListener(mediaPlaceholderLayoutChangeListener);
        }
        if (mediaPlaceholder != null) {
            if (url != null && !TextUtils.isEmpty(url)) {
                // The reload uses getUrn() rather than the urn argument, so it follows the
                // controller's current media.
                mediaPlaceholderLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> loadMediaPlaceholder(); // Reload image when size changed
                mediaPlaceholder.addOnLayoutChangeListener(mediaPlaceholderLayoutChangeListener);
                loadMediaPlaceholderGlideImage(url);
            } else {
                // Clears any earlier image when no URL is known.
                Glide.with(this).clear(mediaPlaceholder);
            }
        }
    }

    private void loadMediaPlaceholderGlideImage(String url) {
        if (mediaPlaceholder != null) {
            // The bundled placeholder drawable shows while loading and on errors; dontAnimate
            // skips the transition and fitCenter scales the image within the button.
            Glide.with(this)
                    .load(urlDecorator.getUrl(url,2))
                    .error(R.drawable.player_placeholder)
                    .placeholder(R.drawable.player_placeholder)
                    .dontAnimate()
                    .fitCenter()
                    .into(mediaPlaceholder);
        }
    }

    @Nullable
    public String getUrn() {
        // Null when no controller is set.
        return letterboxController != null? letterboxController.getUrn():null;
    }

    /**
     * Stop the current media
     */
    public void stopMedia() {
        if (letterboxController!=null) letterboxController.stopMedia();
    }

    public void stopPendingStart() {
        if (letterboxController!=null) letterboxController.stopPendingStart();
    }

    @Deprecated
    public void reset() {
        // Same effect as release().
        if (letterboxController!=null) letterboxController.release();
    }

    /**
     * Forces the loading indicator to be shown even when the player is not in the loading state.
     */
    public void forceLoadingIndicator(boolean forced) {
        // Only a change reaches the controls view here; the flag is also pushed whenever pending
        // control state is applied.
        if (forceLoadingIndicator != forced) {
            forceLoadingIndicator = forced;
            if (letterboxControlsView != null) {
                letterboxControlsView.setForceLoadingIndicator(forced);
            }
        }
    }

    /**
     * Callback when the subtitles button is clicked. Shows the track context menu.
     */
    @Override
    public void onSubtitlesClicked(View v) {
        // Registers the clicked view on demand so the system builds its menu through
        // onCreateContextMenu.
        registerForContextMenu(v);
        v.showContextMenu();
    }


    @Override
    public void onFullScreenClicked(View v, boolean isFullScreenButton) {
        // Reads the field once so the null check and the call use the same listener.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onFullScreenClick(isFullScreenButton);
        }
    }

    /**
     * Builds the audio and subtitle track menu.
     *
     * @param menu The context menu that is being built
     * @param view The view for which the context menu is being built
     * @param menuInfo Extra information about the item for which the
     *            context menu should be shown.
     */
    @UiThread
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Without a controller no items are added.
        if (letterboxController == null) return;
        // check number of audio and subtitle available to decide between inline menu or sub-menu
        if (!letterboxController.getSubtitleTrackList().isEmpty()) {
            // Example: subtitles plus two audio tracks produce two submenus; subtitles plus one
            // audio track list subtitles inline; no subtitles list the audio tracks inline, even
            // with a single track.
            if (letterboxController.getAudioTrackList().size() > 1) {
                menu.setHeaderTitle(R.string.MENU_HEADER_AUDIO_SUBTITLES);
                showSubtitleMenu(menu.addSubMenu(R.string.MENU_HEADER_SUBTITLES));
                showAudioMenu(menu.addSubMenu(R.string.MENU_HEADER_AUDIO));
            } else {
                menu.setHeaderTitle(R.string.MENU_HEADER_SUBTITLES);
                showSubtitleMenu(menu);
            }
        } else {
            menu.setHeaderTitle(R.string.MENU_HEADER_AUDIO);
            showAudioMenu(menu);
        }
    }

    private void showAudioMenu(final Menu rootMenu) {
        if (letterboxController == null) return;
        final AudioTrack currentTrack = letterboxController.getCurrentAudioTrack();
        for (final AudioTrack track : letterboxController.getAudioTrackList()) {
            // Each audio item is checkable; the one equal to the current track is checked, and
            // choosing one saves and applies it.
            MenuItem audioLanguage = rootMenu.add(track.label);
            audioLanguage.setChecked(track.equals(currentTrack));
            audioLanguage.setCheckable(true);
            audioLanguage.setOnMenuItemClickListener(item -> {
                selectAudioTrackAndSave(track);
                return true;
            });
        }
    }

    private void showSubtitleMenu(final Menu rootMenu) {
        SubtitleTrack currentTrack = letterboxController != null ? letterboxController.getSubtitleTrack() : null;
        // The first entry turns subtitles off and is checked when no subtitle track is active.
        MenuItem disableSubtitles = rootMenu.add(R.string.MENU_SUBTITLES_DISABLED);
        disableSubtitles.setChecked(currentTrack == null);
        disableSubtitles.setCheckable(true);
        disableSubtitles.setOnMenuItemClickListener(item -> {
            selectSubtitleAndSave(null);
            return true;
        });
        for (final SubtitleTrack track : letterboxController.getSubtitleTrackList()) {
            MenuItem subtitleLanguage = rootMenu.add(track.label);
            subtitleLanguage.setChecked(track.equals(currentTrack));
            subtitleLanguage.setCheckable(true);
            subtitleLanguage.setOnMenuItemClickListener(item -> {
                selectSubtitleAndSave(track);
                return true;
            });
        }
    }

    private void selectSubtitleAndSave(SubtitleTrack track) {
        Context context = getContext();
        if (context != null) {
            // The preferences file is named after the runtime class, so subclasses keep separate
            // choices.
            SharedPreferences prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            prefs.edit()
                    .putString(SUBTITLE_TRACK_ID, track != null ? track.trackId : null)
                    .apply();
            // The choice is saved even without a controller; only the live change needs one.
            if (letterboxController != null) {
                letterboxController.setSubtitleTrack(track);
            }
        }
    }

    private void selectUserDefaultSubtitle() {
        Context context = getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            // With nothing saved the default is null, which turns subtitles off.
            selectSubtitleByTrackId(prefs.getString(SUBTITLE_TRACK_ID, null));
        }
    }

    /**
     * A null id disables subtitles; an id with no matching track leaves the current selection
     * unchanged.
     */
    private void selectSubtitleByTrackId(String trackId) {
        if (letterboxController != null) {
            if (trackId != null) {
                for (SubtitleTrack track : letterboxController.getSubtitleTrackList()) {
                    if (TextUtils.equals(track.trackId, trackId)) {
                        letterboxController.setSubtitleTrack(track);
                        break;
                    }
                }
            } else {
                letterboxController.setSubtitleTrack(null);
            }
        }
    }

    private void selectAudioTrackAndSave(AudioTrack track) {
        Context context = getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            prefs.edit()
                    .putString(AUDIO_TRACK_ID, track != null ? track.trackId : null)
                    .apply();
            if (letterboxController != null) {
                letterboxController.setAudioTrack(track);
            }
        }
    }

    private void selectUserDefaultAudioTrack() {
        Context context = getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            selectAudioByTrackId(prefs.getString(AUDIO_TRACK_ID, null));
        }
    }

    /**
     * Unlike subtitles, a null id leaves the audio track untouched, and an unmatched id also
     * changes nothing.
     */
    private void selectAudioByTrackId(String trackId) {
        if (letterboxController != null && trackId != null) {
            for (AudioTrack track : letterboxController.getAudioTrackList()) {
                if (TextUtils.equals(track.trackId, trackId)) {
                    letterboxController.setAudioTrack(track);
                    break;
                }
            }
        }
    }

    /**
     * The flag is stored so later reveals honour it and is saved with the instance state; the
     * strip is updated at once when possible.
     */
    public void setSegmentsEnabled(boolean segmentsEnabled) {
        this.segmentsEnabled = segmentsEnabled;
        if (segmentsEnabled) {
            revealSegmentsIfPossible();
        } else {
            collapseSegmentsIfNecessary();
        }
    }

    /**
     * Callback when the media composition has been loaded.
     *
     * @param mediaComposition the media being loaded
     */
    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        if (isAdded()) { // Avoid updating stuff if not added
            loadMediaPlaceholder();
            if (letterboxController!=null && segmentAdapter!=null) {
                // The controller extracts segments from the composition; the strip only scrolls to
                // the current one when filterSegmentList returns true.
                List<Segment> segmentList = letterboxController.parseSegmentList(mediaComposition);
                if (segmentAdapter.filterSegmentList(segmentList)) {
                    scrollToCurrentSegment();
                }
            }
            if (listener != null) {
                listener.onMediaCompositionLoaded(mediaComposition);
            }
        }
        // Runs even while detached: a 360 media is stopped as soon as its composition loads.
        if (letterboxController!=null) {
            if (letterboxController.isCurrentMedia360()) {
                Log.d(TAG,"360 video pending play");
                letterboxController.stopMedia();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the 360 request code are forwarded to the manager; others are ignored.
        if (requestCode == LIQUIDCINEMA_SDK_RESULT) {
            SRGLiquidCinemaManager cinemaUtils = SRGLetterboxDependencies.getInstance().getLiquidCinemaManager();
            cinemaUtils.handleLiquidCinemaResult(resultCode, data);
        }
    }

    /**
     * Callback when loading the media has failed.
     * Clears the placeholder and the segments.
     *
     * @param exception the underlying exception
     */
    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException exception) {
        Log.d(TAG,"onMediaLoadFailed: "+exception);
        if (isAdded()) { // Avoid updating stuff if not added
            clearPlaceHolderAndSegments();
        }
    }

    @Override
    public void onChannelInformationChanged(Channel channel) {
        // Ignored while detached; otherwise reloads the placeholder, whose image can come from the
        // channel, and relays the channel to the listener.
        if (isAdded()) {
            Log.d(TAG, "onChannelInformationChanged: " + channel);
            loadMediaPlaceholder();
            if (listener != null) {
                listener.onChannelInformationChanged(channel);
            }
        }
    }


    @Override
    public void onLoadingStateChanged() {
    }

    @Override
    public void onPlaylistChanged() {
    }

    /**
     * set this fragment's listener
     *
     * @param listener will receive events
     */
    public void setListener(@Nullable Listener listener) {
        // A new listener is replayed the controller's existing channel information and media
        // composition, so it sees state that arrived before it was set.
        this.listener = listener;
        if (letterboxController!=null && listener != null) {
            if (letterboxController.getChannelInformation()!=null) {
                listener.onChannelInformationChanged(letterboxController.getChannelInformation());
            }
            if (letterboxController.getMediaComposition()!=null) {
                listener.onMediaCompositionLoaded(letterboxController.getMediaComposition());
            }
        }
    }


    /*
      Player Controller View Manager
     */

    /**
     * The player control view will be visible or hidden by default, and toggable
     *
     * @param controlVisibility the default visibility of the controls (visible/hidden)
     */
    public void setUserInterface(boolean controlVisibility) {
        // Keeps the current toggle setting and only changes the default visibility.
        setUserInterface(controlVisibility, controlsTogglable);
    }

    /**
     * The player control view will be visible or hidden by default, and can be toggable or not
     *
     * @param controlVisibility the default visibility of the controls (visible/hidden)
     * @param canToggleControls whether the controls can be toggled using a tap
     */
    public void setUserInterface(boolean controlVisibility, boolean canToggleControls) {
        // Defaults to forcing controls visible while touch exploration is on.
        setUserInterface(controlVisibility, canToggleControls, true);
    }

    /**
     * The player control view will be visible or hidden by default, and can be toggable or not
     * @param controlVisibility the default visibility of the controls (visible/hidden)
     * @param canToggleControls whether the controls can be toggled using a tap
     * @param controlsVisibleInTouchExplorationFeatures if the controls should always be shown when Accessibility Touch exploration features is enabled
     */
    public void setUserInterface(boolean controlVisibility, boolean canToggleControls, boolean controlsVisibleInTouchExplorationFeatures) {
        // Stores the settings and queues the visibility; when touch exploration is honoured and
        // active, controls are forced visible. Example: setUserInterface(false, false, true) with
        // touch exploration on yields visible, interactive controls.
        controlsTogglable = canToggleControls;
        controlsShowInTouchExploration = controlsVisibleInTouchExplorationFeatures;
        if (controlsVisibleInTouchExplorationFeatures) {
            // The accessibility manager and its listener are set up once; later calls reuse them.
            if (accessibilityManager == null) {
                accessibilityManager = (AccessibilityManager)requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                // The state-change listener API exists only from KitKat; older versions just read
                // the current state below.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    accessibilityManager.addTouchExplorationStateChangeListener(enabled -> {
                        // When touch exploration turns on later, controls are shown and made
                        // interactive on the main thread, but only if the latest setUserInterface
                        // call still asked for it; turning it off changes nothing.
                        if (enabled && controlsShowInTouchExploration) {
                            pendingControlVisible = true;
                            controlsInteractive = true;
                            mainHandler.post(this::applyPendingPlayerControllerManagerViewState);
                        }
                    });
                }
            }
            boolean touchExplorationEnabled = accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled();
            controlVisibility |= touchExplorationEnabled;
        }
        // Controls accept input when visible or toggleable; hidden and not toggleable makes them
        // inert.
        controlsInteractive = controlVisibility || canToggleControls;
        pendingControlVisible = controlVisibility;
        applyPendingPlayerControllerManagerViewState();
    }

    /**
     * Pushes the toggleable, interactive and loader flags every time but consumes the pending
     * visibility only once. Without a controls view it does nothing and keeps the pending value
     * for onCreateView.
     */
    private void applyPendingPlayerControllerManagerViewState() {
        if (letterboxControlsView != null) {
            letterboxControlsView.setControlsToggleable(controlsTogglable);
            letterboxControlsView.setInteractive(controlsInteractive);
            if (pendingControlVisible!=null) {
                if (pendingControlVisible) {
                    letterboxControlsView.showControls();
                } else {
                    letterboxControlsView.hideControls();
                }
                pendingControlVisible = null;
            }
            letterboxControlsView.setForceLoadingIndicator(forceLoadingIndicator);
        }
    }


    /**
     * Use the main SRGController.
     */
    public void useMainController() {
        setLetterboxController(SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController());
    }

    /**
     * Use no controller. Clears the current controller
     */
    public void useSecondaryController() {
        // With no controller, the play and prepare methods later fetch one from the repository.
        setLetterboxController(null);
    }

    /**
     * Use a specific SRGController
     */
    public void setLetterboxController(@Nullable SRGLetterboxController letterboxController) {
        // Disconnects the old controller first so it stops calling back into this fragment, pushes
        // the fragment's mute flag to the new one, and connects only when started; otherwise
        // onStart connects.
        if (this.letterboxController != null) {
            disconnectFromController();
        }
        this.letterboxController = letterboxController;
        if (this.letterboxController!=null) {
            this.letterboxController.setMute(muted);
        }
        if (started) {
            connectToController();
        }
    }

    /**
     * Get the current SRGController used by the playback fragment
     */
    @Nullable
    public SRGLetterboxController getLetterboxController() {
        return this.letterboxController;
    }

    /**
     * Get the controller control view type currently visible, 0 when there is no controls view
     */
    public int getCurrentControlType() {
        // 0 when the controls view is not bound.
        return letterboxControlsView != null ? letterboxControlsView.getCurrentControlType() : 0;
    }

    /**
     * The duration of the current media.
     */
    public long getMediaDuration() {
        // -1 when no controller is set, while getMediaPosition returns null in that case.
        return letterboxController!=null? letterboxController.getMediaDuration() : -1;
    }

    public Long getMediaPosition() {
        return letterboxController!=null? letterboxController.getMediaPosition() : null;
    }

    public boolean isLive() {
        return letterboxController!=null && letterboxController.isLive();
    }

    public boolean isReleased() {
        // Counts as released when no controller is set.
        return letterboxController ==null || letterboxController.isReleased();
    }

    public boolean isMuted() {
        // Reads the controller's state, not the muted field, so it is false without a controller
        // even after setMute(true).
        return letterboxController !=null && letterboxController.isMuted();
    }

    /**
     * Stop player and release all resources.
     */
    public void release() {
        if (letterboxController!=null) letterboxController.release();
    }

    /**
     * Restart the player to play again the media.
     */
    public void replay() {
        if (letterboxController!=null) letterboxController.replay();
    }

    public void setMute(boolean mute) {
        // Remembered so any controller set later through setLetterboxController receives it.
        muted = mute;
        if (letterboxController!=null) letterboxController.setMute(mute);
    }

    public void prepare(String urn, Long position) {
        prepare(urn, position, new SRGLetterboxController.PlaybackSettings());
    }

    /**
     * Same controller and URN handling as play, but only prepares the media through the
     * controller.
     */
    public void prepare(String urn, Long position, SRGLetterboxController.PlaybackSettings settings) {
        if (letterboxController == null) {
            setLetterboxController(SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getOrCreateController(-1));
        }
        if (!TextUtils.equals(letterboxController.getUrn(), urn)) {
            clearPlaceHolderAndSegments();
        }
        letterboxController.prepare(urn, position, settings);
    }

    public void setFullscreenButtonState(FullScreenButtonState state) {
        // Stored for onMediaPlayerConnected and the saved state, and applied now if the controls
        // view exists.
        fullScreenButtonState = state;
        if (letterboxControlsView!=null) {
            letterboxControlsView.setFullScreenButtonBehavior(state);
        }
    }

    /**
     * To debug memory leak
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        debugObjectCount--;
    }


    @Override
    public void onPlaybackStart(String urn, Long startPosition, SRGLetterboxController.PlaybackSettings settings, int triggerReason) {
        // Loads the placeholder for the URN being started rather than the one getUrn() returns.
        loadMediaPlaceholder(urn);
    }

    @Override
    public void onUserCanceledContinuousPlayback() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onUserCanceledContinuousPlayback();
        }
    }

    @Override
    public void onUserSelectedContinuousPlayback() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onUserSelectedContinuousPlayback();
        }
    }


    @Override
    public void onLiquidCinemaStarted(SRGLiquidCinemaManager manager) {

    }

    @Override
    public void onUserIsSeeking(int progress) {
        if (segmentAdapter != null) {
            // Seek progress from the controls is forwarded so the adapter can follow the user's
            // position.
            segmentAdapter.setUserProgress(progress);
        }
    }

    @Override
    public void onUserSeekStart() {
        if (segmentAdapter != null) {
            // Marks the start of a user drag on the adapter; onUserSeekEnd clears it.
            segmentAdapter.setUserChangingProgress(true);
        }
    }

    @Override
    public void onUserSeekEnd() {
        if (segmentAdapter != null) {
            segmentAdapter.setUserChangingProgress(false);
        }
    }

    @Override
    public void onSegmentTouchEvent(MotionEvent event) {
        if (letterboxControlsView != null) {
            // Touches on the segment strip are passed on to the controls view.
            letterboxControlsView.onSegmentTouchEvent(event);
        }
    }

    @Override
    public void onControlVisibilityChanged(int visibility) {
        // Visibility 0 collapses the strip and any other value tries to reveal it; the value is
        // then relayed to the listener.
        if (visibility == 0) {
            collapseSegmentsIfNecessary();
        } else {
            revealSegmentsIfPossible();
        }
        if (listener != null) {
            listener.onControlVisibilityChanged(visibility);
        }
    }

    /**
     * Chooses how the fragment's height is laid out; see isHeightMatchParent.
     */
    public enum IntegrationMode {
        FILL,
        FILL_WIDTH,
        ORIENTATION
    }

    /**
     * Every callback has an empty default, so implementers override only what they need; control
     * visibility changes come through the inherited interface.
     */
    public interface Listener extends LetterboxControlsView.ControlVisibilityChangeListener {

        /**
         * segmentId is null when no segment is current.
         */
        default void onMediaDisplayed(String urn, String segmentId) {
        }

        default void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        }

        default void onChannelInformationChanged(Channel channelInformation) {
        }

        default void onUserCanceledContinuousPlayback() {
        }

        default void onUserSelectedContinuousPlayback() {
        }

        default void onUserSegmentClick() {
        }

        /**
         * Receives the flag passed by the controls view's full screen click.
         */
        default void onFullScreenClick(boolean isFullScreen) {
        }
    }


}

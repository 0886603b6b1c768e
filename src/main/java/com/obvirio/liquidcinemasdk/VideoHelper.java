/*
 * Runs one playback session for a video activity: it binds the on-screen controls, reads the
 * project and its branches from the launching Intent, picks a streaming or local-file player, and
 * drives the native renderer through MainJNI. Branch navigation comes from menu actions,
 * back-button behaviours, return behaviours and a stack of branch-id and time pairs; each branch
 * switch releases the player and spatial decoder and reloads the resource info. Still menus have
 * no video player, so a 50 ms timer advances a millisecond clock that feeds updatePlaybackPosition
 * the way a real player would. videoRenderer must be assigned before startMovie2, which
 * initialises the session. The lifecycle hooks onStart2, onPause2, onResume2 and onStop2 save and
 * restore the position, sensors and timers.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvirio.liquidcinemasdk.events.Action;
import com.obvirio.liquidcinemasdk.events.BackButtonBehaviour;
import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.ModeSettings;
import com.obvirio.liquidcinemasdk.events.NamedIndex;
import com.obvirio.liquidcinemasdk.events.ReturnBehaviour;
import com.obvirio.liquidcinemasdk.view.ProgressWheel;
import com.cybera.TBAudioEngine.TBAudioAsset;
import com.cybera.TBAudioEngine.TBAudioEngine;
import com.cybera.TBAudioEngine.TBSpatDecoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Timer;

/**
 * Implements the audio-focus listener so the helper can pass itself to requestAudioFocus in
 * startMovie2 and to abandonAudioFocus in release.
 */
public final class VideoHelper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Root folder for downloaded branch files, taken from VideoUtil.getResourcePath with "sdk" in
     * initializeVideo2; applyLocalResourcePaths puts it in front of every per-branch file path.
     */
    String sdkPath;
    LinearLayout ccToggleLayout;
    ImageView vrToggleIcon;
    TextView currentPositionText;
    SeekBar seekBar;
    RelativeLayout mediaControl;
    LinearLayout rotateScreenLayout;
    Activity activity;
    /**
     * Assigned from outside the constructor; startMovie2, setVrMode and playVideo dereference it
     * directly, so it has to be set before any of them runs.
     */
    public VideoRenderer videoRenderer;

    // Branch navigation: stack entries are {branchId, timeMs}
    private Stack<NamedIndex> backStack = new Stack<NamedIndex>();

    /**
     * Branch resource currently loaded; loadResourceInfo replaces it, and startPlayback and
     * applyLocalResourcePaths read its still-menu sound, background and file locations.
     */
    protected LcResourceInfo currentResourceInfo = null;
    /**
     * Recreated on every initializeVideo2 call; branchVideoInfos holds every branch, and
     * playBranchVideo looks branches up in it by id.
     */
    protected LcProjectInfo projectInfo = null;
    /**
     * Replaced as a whole by the static helpers, which always store exactly two switches, one for
     * "mobile" and one for "mobilevr".
     */
    List<CameraSwitch> cameraSwitches = null;
    /**
     * Id of the branch now playing; handleActionUuid and onVideoComplete push it onto backStack,
     * and handleActionUuid compares it with an action's branch to choose between seeking in place
     * and switching branches.
     */
    String currentBranchId;
    List<CameraTween> cameraTweens = null;
    List<HitBox> hitBoxes = null;

    VideoActivityInterface videoInterface;
    List<BackButtonBehaviour> backButtonBehaviours;
    List<ReturnBehaviour> returnBehaviours;
    XmlSceneLoader sceneLoader;
    ImageViewStyler themeStyle;

    /**
     * Length of the current media in milliseconds; setMovieDuration only raises it when a larger
     * duration is seen, and release and resetState set it back to 0.
     */
    protected int movieDuration;
    /**
     * Zero means no error; showError records only the first code until clearErrorState, and
     * finishActivity returns it to the caller and picks RESULT_OK only for 0.
     */
    private int errorCode = 0;
    /**
     * onVideoComplete sets 1 when a branch ends with no next branch; handleBackButton, and
     * onUpNextDone outside VR, set 2.
     */
    private int resultCode = 2; // 1 = completed, 2 = cancelled
    /**
     * Read from the theme in the constructor; when false, showError finishes the activity instead
     * of showing a dialog or message box.
     */
    private boolean useAlertDialogs = true;

    /**
     * Wall-clock milliseconds of the last successful start in playVideo; accumulatePlayTime
     * measures elapsed play from it.
     */
    protected long lastPlayStartTime;

    /**
     * Subtitle on/off state; setColorMode passes it to the renderer and sendAnalytics reports it.
     */
    boolean isPrimaryColor = true;
    /**
     * Set for still-menu branches and for startup errors; a still menu has no video player, so
     * play, pause and seek act on playRequested and playPosition instead.
     */
    protected boolean isStillMenu;
    /**
     * Chooses which player getPlayer returns: the ExoVideoPlayer while true, the
     * MediaPlayerWrapper for local files.
     */
    boolean isStreaming = false;
    /**
     * Path or URL that startPlayback prepares; an empty string is turned into null before it is
     * used.
     */
    String videoPath = "";
    /**
     * Higher-resolution path; getActiveVideoPath switches to it once playback has been requested
     * and it is an HLS URL.
     */
    String videoPath4k = "";
    /**
     * True when the chosen local file carries a visual timecode, from
     * VideoUtil.getHighestLocalVideoUrl or the isVisualTimecode.txt flag file.
     */
    boolean isVisualTimecode = false;
    /**
     * Streaming player, returned by getPlayer while isStreaming is true.
     */
    private ExoVideoPlayer videoPlayer;
    /**
     * Local-file player, returned by getPlayer while isStreaming is false.
     */
    private MediaPlayerWrapper stillImagePlayer;

    /**
     * Looping background sound of a still menu; replaced in startPlayback and faded out by
     * stopStillMenuSound.
     */
    private MediaPlayer stillMenuPlayer;
    protected boolean stillMenuReady = false;
    /**
     * Still-menu length in milliseconds from resource.video_duration; updatePlaybackPosition uses
     * it as the movie duration.
     */
    private int stillMenuDuration;
    /**
     * Total milliseconds played, reset to 0 at each initializeVideo2 and increased by
     * accumulatePlayTime on pause.
     */
    private long accumulatedPlayTime;

    /**
     * handleActionUuid searches this list for the enabled, platform-matching entry whose Uuid was
     * clicked.
     */
    List<Action> actions; // menu
    /**
     * Branch that onVideoComplete switches to; when empty, reaching the end finishes the activity
     * with result 1.
     */
    String nextBranchId;
    /**
     * Stored in frames; onVideoComplete turns it into milliseconds with SdkUtil.frameToMillis
     * before using it as targetTime.
     */
    int completeTime = 0; // on complete time jump
    /**
     * Still-menu sound position saved by onPause2; onResume2 applies it once and zeroes it.
     */
    private int savedPosition = 0;
    String videoTitle = null;
    /**
     * Static, so it keeps the type of the most recent project for any other code reading it after
     * initializeVideo2.
     */
    public static String mProjectType;

    /**
     * Position in frames (converted with millisToFrame), compared against the frame ranges of
     * back-button behaviours.
     */
    private volatile int currentMediaTime = 0;

    /**
     * STREAM or DOWNLOADED once a branch is loaded; UNKNOWN only while loadResourceInfo is
     * deciding; sent to analytics as 1 for STREAM and 0 otherwise.
     */
    protected ConstantLc.VideoType videoType;
    /**
     * Set by onPause2 so onResume2 only restarts playback that was running when the activity
     * paused.
     */
    private boolean wasPlayingOnPause;
    boolean hasLocalVideo = false;
    /**
     * Auto-hide timer for the 2D controls; a cancelled java.util.Timer cannot be scheduled again,
     * so each start builds a new one.
     */
    private Timer hideMediaControlTimer;
    /**
     * Timer that runs HideControlsTask after the insert-VR prompt delay.
     */
    private Timer hideInsertVrTimer;
    /**
     * Periodic still-menu clock timer, started by startStillTimer and stopped by cancelStillTimer
     * and onStop2.
     */
    private Timer stillImageFrameTimer;
    /**
     * While true, the back button first dismisses the insert-VR overlay and resumes playback.
     */
    boolean isInsertVrShowing = false;
    boolean isSeeking = false;
    boolean isControlsLocked = false;
    boolean isQuitDialogShown = false;
    boolean playbackStarted = false;

    ProgressWheel progressWheel;
    private LinearLayout bottomControls;
    private RelativeLayout topControls;
    private LinearLayout upNextLayout;
    private ImageView playButton;
    private ImageView vrPlayButton;
    private ImageView vrCardboardIcon;
    private TextView vrInsertText;
    private RelativeLayout mediaControlRoot;
    public FrameLayout insertVrLayout;
    /**
     * Set by release and cleared again by createPlayers, so it only shows whether the last action
     * on the players was a release.
     */
    boolean isReleased = false;

    List<String> pauseList = null;
    List<Fade> fades = null;

    // VR mode
    private LinearLayout vrToggleLayout;
    /**
     * Static, so VR state outlasts one helper; initializeVideo2 re-enters VR when a previous
     * session left it on, and the static isPlatformMatch reads it.
     */
    public static boolean IS_VR_ON;
    /**
     * When set, registerSensor hides the rotate-to-play prompt instead of waiting for the
     * accelerometer.
     */
    public static boolean IS_SKIP_ROTATE_TO_PLAY;

    /**
     * Zero at construction.
     */
    long startTimeOffset = 0;

    // CC (subtitle) toggle
    private TextView ccToggleText;

    /**
     * Held in a field so the same listener can be attached both to the layout seek bar and to a
     * themed seek bar that replaces it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    /**
     * Milliseconds; set by actions, back-button and return behaviours and by onPause2, and
     * consumed by seekToTargetTime and onResume2.
     */
    public int targetTime = 0; // position to seek to after playback resumes

    /**
     * Filled by actions, back-button and return behaviours and read by applyFpMode; it is not
     * cleared there, so a later applyFpMode call applies it again.
     */
    private ModeSettings pendingPerspective = null; // perspective to apply after return

    /**
     * Set by a type 2 back-button behaviour; applyReturnBehaviour consumes it once and turns the
     * matching return behaviour into targetTime and pendingPerspective.
     */
    private boolean hasPendingReturn = false;


    // Camera rotation saved before switching branch
    private float cameraHRot = 0.0f;
    /**
     * Both rotations are read from videoInterface just before an action jumps, and applyFpMode
     * hands them to setCamera when the pending mode is 1.
     */
    private float cameraVRot = 0.0f;


    /**
     * While set, onStart2 does not call startPlayback.
     */
    volatile boolean isBusy = false;
    /**
     * -1 stands for no visibility value seen yet.
     */
    int lastSystemUiVisibility = -1;

    private boolean hasRotationSensor = false;
    private Sensor rotationSensor;
    private SensorManager sensorManager;
    boolean isControlsShown = false;
    public boolean isErrorShowing = false;

    /**
     * Set by startPendingPlayback; once true, getActiveVideoPath moves from the 2k HLS stream to
     * the 4k path.
     */
    private boolean isPlayRequested = false;
    /**
     * Set by getActiveVideoPath; isHttpSource reports true only for an http path that is not yet
     * resolved.
     */
    private boolean isUrlResolved = false;

    /**
     * Consumed once in updatePlaybackPosition to check whether the player reached targetTime after
     * a seek.
     */
    protected boolean isPendingSeekSync = false;
    /**
     * -1 forces the next position update to count as a new second, which refreshes duration and
     * on-screen progress.
     */
    private int lastSecond = -1;

    /**
     * First position seen while loading; hideProgress runs once the position moves past it, and
     * hideProgress sets it back to 0.
     */
    private int stillMenuPosition = 0;

    /**
     * Set by a forced seek; updatePlaybackPosition resets the native renderer once more on the
     * next update and clears it.
     */
    protected boolean needsReset = false;
    /**
     * Volatile because updatePlaybackPosition may run on a timer thread; once set, playVideo does
     * nothing and updates release the player.
     */
    protected volatile boolean isFinishing = false;

    // Rotate-to-play sensor listener
    private SensorEventListener sensorListener = new ShakeSensorListener(this);


    // Spatial audio decoder
    TBSpatDecoder spatDecoder;
    /**
     * Set when a branching fade starts in switchToActionBranch.
     */
    boolean isBranchingFadeActive = false;
    /**
     * False at construction.
     */
    private boolean isAudioReady = false;
    /**
     * Kept from startMovie2 so release can abandon the same audio focus.
     */
    private AudioManager audioManager = null;
    /**
     * Blocks onVideoComplete from acting again while a branch switch is in progress; only
     * clearBranchSwitching resets it.
     */
    private boolean isBranchSwitching = false;
    /**
     * Cleared by startMovie2; onUpNextDone in VR finishes and opens the next video only while it
     * is set.
     */
    private boolean isUpNextPending = false;
    /**
     * False after a branch fade starts or a branch becomes ready; setFullVolume sets it with the
     * player volume.
     */
    boolean isFullVolume = false;

    /**
     * Time of the previous still-menu tick, used by tickPlayTime to measure the step.
     */
    private long lastFrameTime = 0;

    /**
     * Still-menu clock in milliseconds, advanced by tickPlayTime and set directly by seekTo.
     */
    private volatile int playPosition = 0;

    /**
     * When true, applyLocalResourcePaths points the branch at its downloaded video, xml, subtitle
     * and audio files.
     */
    boolean isPlayFromLocal; // play from local files

    /**
     * Play state of the still-menu clock; togglePlayPause reads it in place of player state
     * because a still menu has no player.
     */
    private boolean playRequested = false;

    protected String pendingText = "";

    /**
     * Set while the progress indicator is up; setVrMode uses it to show the right indicator after
     * switching modes.
     */
    protected boolean isLoading = false;

    /**
     * Defaults to true when the Intent has no "useHeatmap" extra.
     */
    protected boolean useHeatmap = false;

    /**
     * Path read from the "json_path" extra.
     */
    protected String jsonPath;

    /**
     * Views are looked up by id, so the activity's layout must already be set; the two players are
     * created here and the session starts later in startMovie2.
     */
    public VideoHelper(Activity activity, VideoActivityInterface videoInterface) {
        this.activity = activity;
        this.videoInterface = videoInterface;
        // Streams by default, so getPlayer returns the ExoVideoPlayer until loadResourceInfo finds
        // a local file.
        isStreaming = true;
        // Both players are created up front; getPlayer only recreates them when the one it needs
        // is null.
        createPlayers();
        ((ImageView) activity.findViewById(R.id.back_button)).setOnClickListener(new ControlClickListener(this));
        progressWheel = (ProgressWheel) activity.findViewById(R.id.progress_wheel);
        FrameLayout rootLayout = (FrameLayout) activity.findViewById(R.id.root_layout);
        // The typeface is loaded once into a static field and reused by every later helper.
        if (ConstantLc.tf == null) {
            ConstantLc.tf = videoInterface.loadTypeface();
        }
        if (ConstantLc.tf != null) {
            SdkUtil.applyTypeface(rootLayout, ConstantLc.tf);
        }
        ccToggleLayout = (LinearLayout) activity.findViewById(R.id.ll_cc_toggle);
        vrToggleLayout = (LinearLayout) activity.findViewById(R.id.ll_vr_toggle);
        ccToggleText = (TextView) activity.findViewById(R.id.tv_cc_toggle);
        vrToggleIcon = (ImageView) activity.findViewById(R.id.tv_vr_toggle);
        ccOnOffView = activity.findViewById(R.id.view_cc_on_off);
        currentPositionText = (TextView) activity.findViewById(R.id.tv_current_position);
        // Tablets hide the VR toggle.
        if (SdkUtil.isTablet(activity)) {
            if (vrToggleLayout != null) {
                vrToggleLayout.setVisibility(View.GONE);
            }
        }
        bottomControls = (LinearLayout) activity.findViewById(R.id.ll_media_controller_bottom);
        topControls = (RelativeLayout) activity.findViewById(R.id.rl_media_controller_top);
        vrCardboardIcon = (ImageView) activity.findViewById(R.id.iv_vr_carboard);
        vrInsertText = (TextView) activity.findViewById(R.id.tv_vr_insert);
        insertVrLayout = (FrameLayout) activity.findViewById(R.id.fl_insert_vr);
        vrPlayButton = (ImageView) activity.findViewById(R.id.iv_vr_play);
        vrPlayButton.setOnClickListener(new HidePanelClickListener(this));
        if (mediaControlRoot == null) {
            mediaControlRoot = (RelativeLayout) activity.findViewById(R.id.rl_media_control_root);
        }
        seekBar = (SeekBar) activity.findViewById(R.id.seek_bar);
        mediaControl = (RelativeLayout) activity.findViewById(R.id.rl_media_control);
        // Starts hidden; fadeOutControls only animates when the controls are not already
        // INVISIBLE, so the first hide causes no animation.
        mediaControl.setVisibility(View.INVISIBLE);
        ccToggleLayout.setOnClickListener(new ToggleClickListener(this));
        // The touch handler only recolours the CC button and returns false, so the click listener
        // still receives the tap.
        ccToggleLayout.setOnTouchListener(this::onCcToggleTouch);
        vrToggleLayout.setOnTouchListener(new ColorFilterTouchListener(this));
        vrToggleLayout.setOnClickListener(new PlayPauseClickListener(this));
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playButton = (ImageView) activity.findViewById(R.id.play_button);
        playButton.setOnClickListener(new ButtonClickListener(this));
        rotateScreenLayout = (LinearLayout) activity.findViewById(R.id.ll_rotate_screen);
        if (rotateScreenLayout != null) {
            rotateScreenLayout.setOnClickListener(new DismissClickListener(this));
        }
        sceneLoader = new XmlSceneLoader();
        themeStyle = new ImageViewStyler(activity);
        if (themeStyle != null) {
            // A themed seek bar replaces the one from the layout, and the shared listener is
            // attached to it so seeking keeps working.
            SeekBar styledSeekBar = themeStyle.getSeekBar();
            if (styledSeekBar != null) {
                seekBar = styledSeekBar;
                styledSeekBar.setOnSeekBarChangeListener(seekBarListener);
            }
            themeStyle.applyProgressWheelStyle(progressWheel, activity);
            themeStyle.applyVrButtonStyle(vrToggleIcon, activity);
            themeStyle.applySubtitleTextStyle(ccToggleText, activity);
            themeStyle.applyCurrentTimeTotalTimeStyle(currentPositionText, activity);
            themeStyle.applyInsertCardboardPlayButtonStyle(vrPlayButton, activity);
            themeStyle.applyInsertCardboardIconStyle(vrCardboardIcon, activity);
            themeStyle.applyInsertCardboardMessageStyle(vrInsertText, activity);
            // The theme decides whether errors show dialogs or finish the activity at once.
            useAlertDialogs = ImageViewStyler.isShowErrorMessage(activity);
        }
    }

    /**
     * Clearing the flag stops applyLocalResourcePaths from pointing the branch at downloaded
     * files.
     */
    public final void clearLocalPlayFlag(boolean append) {
        isPlayFromLocal = false;
    }

    // -----------------------------------------------------------------------
    // CC / colour mode
    // -----------------------------------------------------------------------

    private boolean onCcToggleTouch(View view, MotionEvent event) {
        // Colour resource id of the themed subtitle-on state; 0 means no theme colour, and the
        // default app colours are used.
        int subtitleOnBg = 0;
        if (themeStyle != null) {
            subtitleOnBg = themeStyle.getSubtitleOnColour();
        }
        int action = event.getAction();
        // Pressed state: on ACTION_DOWN the text and border take the themed colour, or the app
        // theme colour with the btn_round_arte background; ACTION_UP and ACTION_CANCEL restore
        // white.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ccToggleText.setTextColor(ContextCompat.getColor(activity, R.color.white2));
                ccToggleText.setBackgroundResource(R.drawable.btn_round_white);
                if (subtitleOnBg > 0) {
                    // getCurrent returns the drawable for the current state and is cast to a shape
                    // so its border can be recoloured; the stroke is 1.5 dp converted to pixels.
                    GradientDrawable shape = (GradientDrawable) ccToggleText.getBackground().getCurrent();
                    shape.setStroke((int) SdkUtil.dpToPixels(1.5f, activity), activity.getResources().getColor(R.color.white2));
                    ccToggleText.setBackground(shape);
                } else {
                    ccToggleText.setBackgroundResource(R.drawable.btn_round_white);
                }
            }
        } else if (subtitleOnBg > 0) {
            ccToggleText.setTextColor(ContextCompat.getColor(activity, subtitleOnBg));
            GradientDrawable shape = (GradientDrawable) ccToggleText.getBackground().getCurrent();
            shape.setStroke((int) SdkUtil.dpToPixels(1.5f, activity), activity.getResources().getColor(subtitleOnBg));
            ccToggleText.setBackground(shape);
        } else {
            ccToggleText.setTextColor(ContextCompat.getColor(activity, R.color.theme_colour_app));
            ccToggleText.setBackgroundResource(R.drawable.btn_round_arte);
        }
        // Returning false leaves the event unconsumed, so the click listener set in the
        // constructor still toggles subtitles.
        return false;
    }

    private View ccOnOffView;

    /**
     * Both branches pass the new state to the renderer and colour the on/off swatch with the
     * themed on or off colour, falling back to the theme colour or gray; any exception, such as a
     * null renderer, is swallowed.
     */
    protected final void setColorMode(boolean isOn) {
        try {
            isPrimaryColor = isOn;
            int offBg;
            if (isOn) {
                videoRenderer.setSubtitleEnabled(isPrimaryColor);
                offBg = 0;
                if (themeStyle != null) {
                    offBg = themeStyle.getSubtitleOnColour();
                }
                if (offBg > 0) {
                    ccOnOffView.setBackgroundColor(ContextCompat.getColor(activity, offBg));
                } else {
                    ccOnOffView.setBackgroundColor(ContextCompat.getColor(activity, R.color.theme_colour_app));
                }
            } else {
                videoRenderer.setSubtitleEnabled(isPrimaryColor);
                offBg = 0;
                if (themeStyle != null) {
                    offBg = themeStyle.getSubtitleOffColour();
                }
                if (offBg > 0) {
                    ccOnOffView.setBackgroundColor(ContextCompat.getColor(activity, offBg));
                } else {
                    ccOnOffView.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
                }
            }
        } catch (Exception e) {
        }
    }

    // -----------------------------------------------------------------------
    // Intent / initialisation helpers
    // -----------------------------------------------------------------------

    protected final void loadIntentExtras(Intent intent) {
        // The result of this license check is not kept; validateSerialKey is the path that acts on
        // the result.
        try {
            String key = intent.getStringExtra("serial_key");
            LicenseChecker checker = new LicenseChecker();
            checker.validate(key, activity.getApplicationContext().getPackageName());
        } catch (Exception e) {
        }
        try {
            jsonPath = intent.getStringExtra("json_path");
        } catch (Exception e) {
            Log.e("VideoHelper", "failed to create resource folder: " + e.getMessage());
        }
        try {
            // A missing extra leaves heatmaps on, because the default passed is true.
            useHeatmap = intent.getBooleanExtra("useHeatmap", true);
        } catch (Exception e) {
        }
    }

    /**
     * Maps the validator result: -1 makes the method return -5, which initializeVideo2 treats as a
     * startup error; -2 sets errorCode to -5 and shows the logo; -3 only shows the logo. Any other
     * result, or an exception, returns 0.
     */
    private int validateSerialKey() {
        int lastError = 0;
        try {
            Intent intent = activity.getIntent();
            String key = intent.getStringExtra("serial_key");
            jsonPath = intent.getStringExtra("json_path");
            LicenseChecker checker = new LicenseChecker();
            int result = checker.validate(key, activity.getApplicationContext().getPackageName());
            if (result == -1) {
                lastError = -5;
            }
            if (result == -2) {
                // errorCode -5 later makes onStart2 skip startPlayback and makes finishActivity
                // report RESULT_CANCELED, even though the method still returns 0.
                errorCode = -5;
                if (videoRenderer != null) {
                    videoRenderer.showLogo();
                }
            } else if (result == -3 && videoRenderer != null) {
                videoRenderer.showLogo();
            }
        } catch (Exception e) {
            Log.e("VideoHelper", "failed to create resource folder: " + e.getMessage());
        }
        return lastError;
    }

    private void initializeVideo2() {

        // Release the playPosition back; Don't store information from the previous LcResourceInfo
        Log.e("VideoHelper", "initializeVideo()");
        // Clears state left by an earlier video so a return behaviour or saved time cannot leak
        // into the new session.
        targetTime = 0;
        pendingPerspective = null;
        hasPendingReturn = false;
        videoType = ConstantLc.VideoType.UNKNOWN;
        accumulatedPlayTime = 0;

        int licenseValid = validateSerialKey();

        try {
            // VR is switched on by the "is_vr_mode" extra or by the static flag left by an earlier
            // session; setVrMode needs videoRenderer, and any exception is ignored.
            int btnShowType = activity.getIntent().getBooleanExtra("is_vr_mode", false) ? 1 : 0;
            if (btnShowType == 1) {
                setVrMode(true);
            } else if (IS_VR_ON) {
                setVrMode(true); // re-apply if was already on
            } else {
                setVrMode(false);
            }
        } catch (Exception e) {
        }

        sdkPath = VideoUtil.getResourcePath(activity, "sdk");

        // A fresh project is built each time; buildResourceInfoFromIntent fills its branch list
        // next.
        projectInfo = new LcProjectInfo();
        int entryBranchIndex = -1;

        boolean hasStartupError = false;
        try {
            Intent intent = activity.getIntent();
            int intentErrorCode = intent.getIntExtra("error_code", 0);

            // The checks run in order -3, -2, -1, then the license message when either code is -5,
            // else -6 or -7. Example: intent code -4 with a valid license matches none of them, so
            // no dialog appears, but the startup-error state below is still set.
            if (intentErrorCode != 0 || licenseValid != 0) {

                if (intentErrorCode == -3) {
                    showError(activity.getString(R.string.message_error_play_no_internet), -3, null, null);

                } else if (intentErrorCode == -2) {
                    showVideoNotFound("online");

                } else if (intentErrorCode == -1) {
                    showVideoNotFound("online");

                } else if (intentErrorCode != -5 && licenseValid != -5) {
                    if (intentErrorCode == -6) {
                        showError(activity.getString(R.string.message_error_update_sdk_required), -6, null, null);

                    } else if (intentErrorCode == -7) {
                        showError("Video link is corrupted. Invalid JSON.", -7, null, null);
                    }

                } else {
                    showError("Sorry, invalid serial key. This serial key cannot be used " + "on this project. For more information, please visit our website: http://video-sdk.example", -5, null, null);
                }

                // With an error the session becomes an empty still menu with no path, so
                // startPlayback prepares no video, and hasStartupError skips branch loading.
                resetProjectInfo();
                isStillMenu = true;
                videoType = ConstantLc.VideoType.DOWNLOADED;
                videoPath = null;
                hasStartupError = true;
            }

        } catch (Exception e) {
        }

        if (!hasStartupError) {

            buildResourceInfoFromIntent();

            try {
                // One branch is always the entry and its branchId is cleared. With more, exactly
                // one isEntryVideo and non-empty ids are needed; otherwise index 0 is used.
                // Example: entries at 0 and 2 set hasMultipleEntries, so branch 0 plays. An empty
                // list leaves the index at -1, and nothing is loaded.
                if (projectInfo.branchVideoInfos != null) {
                    if (projectInfo.branchVideoInfos.size() == 0) {
                        Log.e("VideoHelper", "initLcProjectInfo() branchVideoInfo is null");

                    } else if (projectInfo.branchVideoInfos.size() == 1) {
                        projectInfo.branchVideoInfos.get(0).isEntryVideo = true;
                        projectInfo.branchVideoInfos.get(0).branchId = null;
                        entryBranchIndex = 0;

                    } else {
                        boolean hasEntry = false;
                        boolean hasMultipleEntries = false;
                        boolean hasEmptyBranchId = false;
                        for (int i = 0; i < projectInfo.branchVideoInfos.size(); i++) {
                            if (projectInfo.branchVideoInfos.get(i).isEntryVideo) {
                                // A second entry stops the scan at once, since the result is the
                                // fallback to index 0 anyway.
                                if (hasEntry) {
                                    hasMultipleEntries = true;
                                    break;
                                }
                                hasEntry = true;
                                entryBranchIndex = i;
                            }
                            // The first missing or empty branchId also stops the scan and forces
                            // the fallback.
                            if (projectInfo.branchVideoInfos.get(i).branchId == null ||
                                    projectInfo.branchVideoInfos.get(i).branchId.equals("")) {
                                hasEmptyBranchId = true;
                                break;
                            }
                        }
                        if (!hasEntry || hasMultipleEntries || hasEmptyBranchId) {
                            if (!hasEntry) {
                                Log.e("VideoHelper", "'Error: video_info' does not contain one 'isEntryVideo=true' in the list");
                            }
                            if (hasMultipleEntries) {
                                Log.e("VideoHelper", "'Error: video_info' contains more than one 'isEntryVideo=true' in the list");
                            }
                            if (hasEmptyBranchId) {
                                Log.e("VideoHelper", "'Error: video_info' contains undefined branchId in the list: 'branchId=null' or 'branchId=(empty)'");
                            }
                            entryBranchIndex = 0;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Only a valid index loads a branch; loadResourceInfo sets the player choice and paths
            // used by startPlayback.
            if (entryBranchIndex >= 0) {
                currentBranchId = projectInfo.branchVideoInfos.get(entryBranchIndex).branchId;
                loadResourceInfo(projectInfo.branchVideoInfos.get(entryBranchIndex));
            }
        }

        // Live projects have no fixed timeline, so the seek bar and time text are hidden.
        if ("live".equals(projectInfo.type)) {
            seekBar.setVisibility(View.INVISIBLE);

            if (upNextLayout != null) {
                upNextLayout.setVisibility(View.INVISIBLE);
            }
            currentPositionText.setVisibility(View.INVISIBLE);

        }

        // The up-next panel is looked up here and always starts hidden.
        upNextLayout = (LinearLayout) activity.findViewById(R.id.ll_upnext);
        upNextLayout.setVisibility(View.GONE);

        // Subtitle colour on/off
        if (isPrimaryColor) {
            int onBg = 0;
            if (themeStyle != null) {
                onBg = themeStyle.getSubtitleOnColour();
            }
            if (onBg > 0) {
                ccOnOffView.setBackgroundColor(ContextCompat.getColor(activity, onBg));
            }
        } else {
            int offBg = 0;
            if (themeStyle != null) {
                offBg = themeStyle.getSubtitleOffColour();
            }
            if (offBg > 0) {
                ccOnOffView.setBackgroundColor(ContextCompat.getColor(activity, offBg));
            }
        }
        // In 2D the rotate-to-play prompt is shown, and onStart2 checks its visibility to decide
        // whether to wait for the sensor or start playback.
        if (!IS_VR_ON) {

            rotateScreenLayout.setVisibility(View.VISIBLE);

        }

        Log.e("VideoHelper", "initializeVideo()");
        // Started only after the resource info and paths are in place, because the task receives
        // this helper and works with that state.
        new DownloadResourcesTask(this).execute();

        // Mirrors the current still-menu state.
        stillMenuReady = isStillMenu;
        setUiVisibilityListener();
        videoInterface.onAnalyticVideoCreate(projectInfo.id, videoType);

        // Published through the static field once the project type is known.
        mProjectType = projectInfo.type;
    }

    /**
     * Marks the session released, resets the second counter and duration, fades out the still
     * sound, destroys the spatial decoder and its engine, releases the player, gives up audio
     * focus and schedules texture cleanup.
     */
    public final void release() {
        isReleased = true;
        lastSecond = -1;
        movieDuration = 0;
        stopStillMenuSound();
        releaseSpatDecoder();

        if (spatDecoder != null) {
            spatDecoder.destroy();
            spatDecoder = null;
            TBAudioEngine.destroy();
        }

        try {
            // Releases whichever player getPlayer selects, then drops both references; the next
            // getPlayer call rebuilds both through createPlayers, which also clears isReleased.
            getPlayer().release();
            videoPlayer = null;
            stillImagePlayer = null;
        } catch (Exception ex) {

        }
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
            }
        } catch (Exception ex) {
            Log.e("VideoHelper", "releaseAudioFocus() error: " + ex.getMessage());
        }

        // Texture cleanup is only scheduled here, not run directly.
        if (videoRenderer != null) {
            videoRenderer.scheduleTextureCleanup();
        }
    }

    /**
     * A still menu has no player, so playRequested stands in for the playing state; otherwise the
     * player's isPlaying decides.
     */
    protected final void togglePlayPause() {
        Log.e("VideoHelper", "playPauseVideo");


        if (isStillMenu) {
            if (playRequested) {
                pauseVideo();

            } else {
                playVideo();
            }
            return;
        }
        if (getPlayer() != null) {
            if (getPlayer().isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        }
    }

    public final boolean isVideoPlaying2() {
        return getPlayer() != null && getPlayer().isPlaying();
    }

    /**
     * Player calls that need prepared media (seek, start, pause, getCurrentPosition) are guarded
     * by this check.
     */
    final boolean isPlayerReady() {
        return getPlayer() != null && getPlayer().isPrepared();
    }

    /**
     * Pauses the player, spatial decoder and renderer, adds the elapsed time to
     * accumulatedPlayTime and sends analytics event 7; in 2D it shows the play icon and cancels
     * the auto-hide timer so the controls stay up while paused.
     */
    protected final void pauseVideo() {
        Log.e("VideoHelper", "pauseVideo");

        // Cleared first so the still-menu clock stops at the next tick even when no player is
        // prepared.
        playRequested = false;
        if (isPlayerReady()) {
            getPlayer().pause();
        }
        if (spatDecoder != null) {
            spatDecoder.pause();
        }
        if (videoRenderer != null) {
            videoRenderer.pauseRenderer();
        }

        accumulatePlayTime();
        sendAnalytics(7);
        if (!IS_VR_ON) {
            setPlayIcon(true);
            cancelHideMediaControlTimer();
        }
    }

    /**
     * Same pause steps as pauseVideo without the flag, analytics or UI changes; startPlayback uses
     * it so freshly prepared media does not run until playVideo starts it.
     */
    protected final void pausePlayers() {
        if (isPlayerReady()) {
            getPlayer().pause();
        }
        if (spatDecoder != null) {
            spatDecoder.pause();
        }
        if (videoRenderer != null) {
            videoRenderer.pauseRenderer();
        }
    }

    /**
     * playRequested is set even when nothing starts; the player only starts once the renderer has
     * set its camera switches and the activity is not finishing.
     */
    public final void playVideo() {
        Log.e("VideoHelper", "playVideo");

        playRequested = true;

        if (videoRenderer.cameraSwitchesSet && !isFinishing) {
            if (isPlayerReady()) {
                if ("live".equals(projectInfo.type)) {
                    // Live streams jump to 30 s before the current end, for example 90000 ms when
                    // movieDuration is 120000.
                    getPlayer().seekTo(movieDuration - 30000);
                }
                getPlayer().start();
                if (spatDecoder != null) {
                    spatDecoder.play();
                }
                // Starts the interval that accumulatePlayTime measures on the next pause.
                lastPlayStartTime = System.currentTimeMillis();
            }

            if (videoRenderer != null) {
                // The native renderer is started even when the player was not prepared, so a still
                // menu keeps rendering.
                MainJNI.play(videoRenderer.nativeHandle);
                MainJNI.SetPlaying(videoRenderer.nativeHandle, true);
            }

            // In 2D the button switches to pause, and the controls hide after 4 s.
            if (!IS_VR_ON) {
                setPlayIcon(false);
                startHideMediaControlTimer();
            }
            sendAnalytics(5);
        }
    }

    // -----------------------------------------------------------------------
    // VR mode
    // -----------------------------------------------------------------------

    protected final void setVrMode(boolean vrOn) {
        // Turning VR on disables the transition view only when the main page is not shown, enables
        // stereo, goes full screen and hides the 2D controls; turning it off restores them and the
        // 2D progress indicator.
        if (vrOn) {

            if (!videoInterface.getIsMainPageShown()) {
                videoInterface.gvrSetTransitionViewEnabled(false);
            }
            videoInterface.gvrSetStereoModeEnabled(true);
            videoRenderer.setIsVR(true);
            SdkUtil.setFullScreen(true, activity);
            // Must run before IS_VR_ON becomes true, because fadeOutControls does nothing once VR
            // is on.
            fadeOutControls();
            IS_VR_ON = true;
            if (mediaControlRoot != null) {
                mediaControlRoot.setVisibility(View.GONE);
            }
        } else {
            videoInterface.gvrSetStereoModeEnabled(false);
            videoRenderer.setIsVR(false);
            // -1 makes the next position update refresh the 2D progress display at once.
            lastSecond = -1;
            IS_VR_ON = false;
            if (mediaControlRoot != null) {
                mediaControlRoot.setVisibility(View.VISIBLE);
            }
            updateControlsForPlayState();

            // VR shows loading through the buffering reticle, so the 2D wheel is set to match
            // isLoading on the way out.
            if (isLoading) {
                showProgress();
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Runs on the UI thread once the renderer has started the movie: brings the controls up to date.
     */
    final void update() {
        if (!IS_VR_ON) {
            updateControlsForPlayState();
        }
    }

    /**
     * Shows the pause icon while the player plays and also while the renderer has not yet set its
     * camera switches; otherwise it shows the play icon.
     */
    private void updateControlsForPlayState() {
        boolean isFfplayer = getPlayer().isPlaying();
        if (isFfplayer || videoRenderer != null && !videoRenderer.cameraSwitchesSet) {
            setPlayIcon(false);
        } else {
            setPlayIcon(true);
        }
    }

    // -----------------------------------------------------------------------
    // UI state / player control
    // -----------------------------------------------------------------------

    protected final void setPlayIcon(boolean showPlay) {
        // A theme resource id greater than 0 replaces the default play or pause selector.
        int pauseIcon;
        int playIcon;
        if (showPlay) {
            playIcon = 0;
            if (themeStyle != null) {
                playIcon = themeStyle.getPlayButtonResource();
            }
            if (playIcon > 0) {
                playButton.setImageResource(playIcon);
            } else {
                playButton.setImageResource(R.drawable.video_play_selector);
            }
        } else {
            pauseIcon = 0;
            if (themeStyle != null) {
                pauseIcon = themeStyle.getPauseButtonResource();
            }
            if (pauseIcon > 0) {
                playButton.setImageResource(pauseIcon);
            } else {
                playButton.setImageResource(R.drawable.video_pause_selector);
            }
        }
    }

    /**
     * One-shot: clears hasPendingReturn and takes the first enabled, platform-matching return
     * behaviour whose StartTime..EndTime contains the offset. A negative TargetTime keeps the
     * current targetTime, and pendingPerspective is always replaced. Example: offset 1200 with
     * ranges 0..1000 and 1000..2000 picks the second.
     */
    protected final void applyReturnBehaviour(long startTimeOffset) {
        if (hasPendingReturn) {
            hasPendingReturn = false;
            Iterator<ReturnBehaviour> it = returnBehaviours.iterator();
            while (it.hasNext()) {
                ReturnBehaviour rb = it.next();
                if (rb.isEnabled &&
                        isPlatformMatch(rb.Platform) &&
                        rb.StartTime <= startTimeOffset &&
                        rb.EndTime >= startTimeOffset) {
                    if (rb.TargetTime >= 0) {
                        targetTime = rb.TargetTime;
                    }
                    pendingPerspective = new ModeSettings(rb.FPMode, rb.hRot, rb.vRot, rb.isForceHRot, rb.isForceVRot);
                    return;
                }
            }
        }
    }

    /**
     * The order matters: the return behaviour may replace targetTime before the seek, and the
     * perspective is applied after it.
     */
    protected final void seekToTargetTime() {
        long t = targetTime;
        applyReturnBehaviour(t);
        if (targetTime > 0) {
            seekTo(targetTime, true);
        }
        applyFpMode(false);
    }

    /**
     * Synchronized with tickPlayTime and startMovie2. A still menu moves its software clock;
     * otherwise only a prepared player seeks. forceOK resets the native renderer now and again on
     * the next position update through needsReset.
     */
    protected final synchronized void seekTo(int newTimeMs, boolean forceOK) {
        if (isStillMenu) {
            playPosition = newTimeMs;
        } else if (isPlayerReady()) {
            getPlayer().seekTo(newTimeMs);
        }
        if (forceOK) {
            needsReset = true;
            if (videoRenderer != null) {
                MainJNI.reset(videoRenderer.nativeHandle);
            }
        }
    }

    /**
     * Applies the pending forced perspective or the saved camera rotation.
     */
    protected final void applyFpMode(boolean forceOK) {
        // Mode 2 forwards the four pending perspective values; mode 1 ignores them and restores
        // the camera rotation saved before the jump; other modes only log.
        if (pendingPerspective != null) {
            if (pendingPerspective.mode == 2) {
                Log.e("VideoHelper", "applyFpMode: executeForcePerspective h:" + pendingPerspective.scale
                        + " v:" + pendingPerspective.offset
                        + " h:" + pendingPerspective.isSnap
                        + " v:" + pendingPerspective.isLocked);
                videoInterface.executeForcePerspective(pendingPerspective.scale, pendingPerspective.offset,
                        pendingPerspective.isSnap, pendingPerspective.isLocked);
            } else if (pendingPerspective.mode == 1) {
                Log.e("VideoHelper", "applyFpMode: setCamera h:" + cameraHRot + " v:" + cameraVRot);
                videoInterface.setCamera(cameraHRot, cameraVRot);
            } else {
                Log.e("VideoHelper", "applyFpMode: (do nothing)");
            }
        }
    }

    /**
     * Saves the position into targetTime so onResume2 can seek back, and records whether playback
     * was running; each step runs inside one try block.
     */
    public final void onPause2() {
        Log.d("VideoHelper", "Activity onPause()");
        try {
            if (isPlayerReady()) {
                targetTime = getPlayer().getCurrentPosition(); // save for resume
                Log.e("VideoHelper", "onPause() - isPlayerNotNull - position:" + targetTime);
                if (getPlayer().isPlaying()) {
                    Log.e("VideoHelper", "onPause() - isVideoPlaying()");
                    pauseVideo();
                    wasPlayingOnPause = true;
                } else {
                    wasPlayingOnPause = false;
                }
            }
            // The still-sound position must be read before stopStillMenuSound, which sets
            // stillMenuPlayer to null.
            if (stillMenuPlayer != null) {
                savedPosition = stillMenuPlayer.getCurrentPosition();
            }
            stopStillMenuSound();
        } catch (Exception ex) {

        }
    }

    /**
     * Seeks to the saved time with a forced renderer reset, then restarts playback only if it was
     * running before the pause and the activity is not finishing.
     */
    public final void onResume2() {
        Log.d("VideoHelper", "Activity onResume()");
        try {
            if (targetTime > 0) {
                seekTo(targetTime, true); // restore saved position
            }
            if (wasPlayingOnPause) {
                if (isPlayerReady() && !isFinishing) {
                    playVideo();
                }
            }
            if (!IS_VR_ON) {
                updateControlsForPlayState();
            }
            // savedPosition is zeroed after use so a later resume does not seek the sound again.
            if (stillMenuPlayer != null && savedPosition > 0) {
                stillMenuPlayer.seekTo(savedPosition);
                savedPosition = 0;
                fadeInPlayer(stillMenuPlayer, 1000);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Each teardown step sits in its own try block, so a failure in one does not skip the player
     * release, listener removal, timer cancellation, sensor removal or analytics.
     */
    public final void onStop2() {
        Log.d("VideoHelper", "Activity onStop()");
        try {
            getPlayer().release();
        } catch (Exception ex) {

        }
        try {
            videoInterface.surfaceViewRemoveListeners();
            if (videoRenderer != null) {
                videoRenderer.releaseSurface();
            }
            cancelHideMediaControlTimer();
            cancelHideInsertVrTimer();
        } catch (Exception ex) {

        }
        try {
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        } catch (Exception ex) {

        }
        unregisterSensor();
        videoInterface.onAnalyticVideoStop();
        cancelStillTimer();
    }

    /**
     * sensorManager is set to null so registerSensor fetches the service again next time.
     */
    final void unregisterSensor() {
        try {
            if (sensorManager != null && sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
                sensorManager = null;
            }
            rotationSensor = null;
        } catch (Exception ex) {

        }
    }

    /**
     * Only acts while the rotate prompt is visible; with the skip flag it hides the prompt,
     * otherwise it registers for the first accelerometer at UI rate.
     */
    private void registerSensor() {
        try {
            if (rotateScreenLayout != null && rotateScreenLayout.getVisibility() != View.GONE) {
                if (IS_SKIP_ROTATE_TO_PLAY) {
                    rotateScreenLayout.setVisibility(View.GONE);
                } else {
                    if (sensorManager == null) {
                        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                    }
                    List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                    if (sensors.size() > 0) {
                        hasRotationSensor = true;
                        rotationSensor = sensors.get(0);
                    } else {
                        hasRotationSensor = false;
                    }
                    if (hasRotationSensor) {
                        sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_UI);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * If the rotate prompt is up, playback waits for the sensor; otherwise it starts unless an
     * error was recorded or the helper is busy. The still timer only starts for still menus.
     */
    public final void onStart2() {
        Log.d("VideoHelper", "Activity onStart()");
        if (rotateScreenLayout.getVisibility() != View.GONE) {
            registerSensor();
        } else {
            if (errorCode == 0 && !isBusy) {
                startPlayback();
            }
            setUiVisibilityListener();
        }

        videoInterface.onAnalyticVideoStart();
        startStillTimer();
    }

    /**
     * Builds both players again when the needed one is null, for example after release or
     * finishActivity.
     */
    public final BasePlayer getPlayer() {
        if (isStreaming) {
            if (videoPlayer == null) {
                createPlayers();
            }
            return videoPlayer;
        }
        if (stillImagePlayer == null) {
            createPlayers();
        }
        return stillImagePlayer;
    }

    private void createPlayers() {
        videoPlayer = new ExoVideoPlayer(activity, this);
        stillImagePlayer = new MediaPlayerWrapper(activity, this);
        isReleased = false;
    }

    /**
     * Runs only while the player is unprepared, so repeated calls do not prepare twice; afterwards
     * the controls are hidden, the insert-VR timer restarts if its prompt is showing, and the
     * volume bar refreshes.
     */
    final void startPlayback() {
        if (getPlayer() != null && !isPlayerReady()) {
            // An empty path is made null so the missing-path case below catches it.
            if (videoPath != null && videoPath.equals("")) {
                videoPath = null;
            }
            if (isStillMenu) {
                String sound = currentResourceInfo.still_menu_sound_location;
                if (sound != null) {
                    try {
                        // Any earlier sound player is reset and released before a new one replaces
                        // it.
                        if (stillMenuPlayer != null) {
                            stillMenuPlayer.reset();
                            stillMenuPlayer.release();
                        }
                        stillMenuPlayer = new MediaPlayer();
                        // An http sound is set as a URL on the music stream; anything else is
                        // parsed as a Uri; prepare() is synchronous, so a remote source blocks the
                        // calling thread while it loads.
                        if (sound.toLowerCase().startsWith("http")) {
                            stillMenuPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            stillMenuPlayer.setDataSource(sound);
                        } else {
                            stillMenuPlayer.setDataSource(activity, Uri.parse(sound));
                        }
                        stillMenuPlayer.prepare();
                        stillMenuPlayer.setLooping(true);
                        fadeInPlayer(stillMenuPlayer, 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (videoPath == null || videoPath.equals("")) {
                String videoSource = "online";
                // The not-found message says "local" when the resource has no video URLs and
                // "online" otherwise.
                if (VideoUtil.hasNoVideoUrls(currentResourceInfo)) {
                    videoSource = "local";
                }
                showVideoNotFound(videoSource);

            } else {

                getPlayer().prepare(videoPath);

                // Pausing straight after prepare keeps the media still until playVideo starts it.
                pausePlayers();
                if (spatDecoder != null) {
                    // With a spatial decoder the player is muted, so the sound comes only from the
                    // decoder.
                    getPlayer().setVolume(0.0f);
                }
                videoInterface.surfaceViewAddListeners();

            }
        }
        hideControls();
        if (isInsertVrShowing) {
            startHideInsertVrTimer();
        }
        videoInterface.updateVolumeBar();
    }

    // -----------------------------------------------------------------------
    // UI callbacks from renderer / sensor / timers
    // -----------------------------------------------------------------------

    protected final void runOnMainThread() {
        // Posts DelayedStartTask to the UI thread.
        activity.runOnUiThread(new DelayedStartTask(this));
    }

    /**
     * Showing the controls in 2D also leaves full-screen mode so the system bars return.
     */
    public final void toggleControls() {
        if (!isControlsShown) {
            showControls();
            if (!IS_VR_ON) {
                SdkUtil.setFullScreen(false, activity);
            }
        } else {
            hideControls();
        }
    }

    /**
     * Replaces any running timer; the delay is the theme's insert-cardboard duration in seconds
     * times 1000, or 5000 ms when the theme gives none, for example 3 gives 3000 ms.
     */
    protected final void startHideInsertVrTimer() {
        if (hideInsertVrTimer != null) {
            cancelHideInsertVrTimer();
        }
        try {
            hideInsertVrTimer = new Timer("HideInsertVRTimer");
            HideControlsTask task = new HideControlsTask(this);
            int hideAfterSec = 0;
            if (themeStyle != null) {
                hideAfterSec = themeStyle.getInsertCardboardDuration();
            }
            if (hideAfterSec > 0) {
                hideInsertVrTimer.schedule(task, hideAfterSec * 1000);
            } else
                hideInsertVrTimer.schedule(task, 5000);
        } catch (Exception ex) {

        }
    }

    /**
     * cancel and purge stop the timer thread, and the null lets the next start create a new Timer.
     */
    protected final void cancelHideInsertVrTimer() {
        if (hideInsertVrTimer != null) {
            hideInsertVrTimer.cancel();
            hideInsertVrTimer.purge();
            hideInsertVrTimer = null;
        }
    }

    /**
     * The decoder is destroyed before the audio engine it runs on.
     */
    private void releaseSpatDecoder() {
        if (spatDecoder != null) {
            spatDecoder.destroy();
            spatDecoder = null;
            TBAudioEngine.destroy();
        }
    }

    /**
     * The controls hide 4000 ms after the last start; the task runs on the Timer's background
     * thread.
     */
    protected final void startHideMediaControlTimer() {
        if (hideMediaControlTimer != null) {
            cancelHideMediaControlTimer();
        }
        try {
            hideMediaControlTimer = new Timer("HideMediaControlTimer");
            UpdateTimerTask task = new UpdateTimerTask(this);
            hideMediaControlTimer.schedule(task, 4000L);
        } catch (Exception ex) {

        }
    }

    private void cancelHideMediaControlTimer() {
        if (hideMediaControlTimer != null) {
            hideMediaControlTimer.cancel();
            hideMediaControlTimer.purge();
            hideMediaControlTimer = null;
        }
    }

    /**
     * Always enters full screen, while fadeOutControls only acts outside VR.
     */
    final void hideControls() {
        SdkUtil.setFullScreen(true, activity);
        fadeOutControls();
    }

    /**
     * The system-UI listener is only attached when the main page is not shown.
     */
    private void setUiVisibilityListener() {
        try {
            if (!videoInterface.getIsMainPageShown()) {
                activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Does nothing in VR; the auto-hide timer only starts while the player is playing, so paused
     * controls stay visible.
     */
    final void showControls() {
        if (!IS_VR_ON) {
            mediaControl.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
            mediaControl.setVisibility(View.VISIBLE);
            bottomControls.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_enter_bottom));
            topControls.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_enter_top));
            if (getPlayer() != null && getPlayer().isPlaying()) {
                startHideMediaControlTimer();
            }
            isControlsShown = true;
        }
    }

    /**
     * The animations run only if the controls are currently visible, but isControlsShown is
     * cleared in 2D either way.
     */
    final void fadeOutControls() {
        if (!IS_VR_ON) {
            if (mediaControl != null && mediaControl.getVisibility() != View.INVISIBLE) {
                mediaControl.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                mediaControl.setVisibility(View.INVISIBLE);
                bottomControls.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_leave_bottom));
                topControls.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_leave_top));
                cancelHideMediaControlTimer();
            }
            isControlsShown = false;
        }
    }

    // -----------------------------------------------------------------------
    // Progress and error handling
    // -----------------------------------------------------------------------

    public final void showProgress() {
        // 2D shows the progress wheel; VR shows the buffering reticle inside the renderer.
        isLoading = true;
        if (!IS_VR_ON) {
            if (progressWheel != null) {
                progressWheel.setVisibility(View.VISIBLE);
            }
        } else if (videoRenderer != null) {
            videoRenderer.setUseBufferingReticle(true);
        }
    }

    /**
     * Resets stillMenuPosition so the next loading period is measured afresh; off the main thread
     * the wheel is hidden through a posted HideViewThread, because views may only be changed on
     * the UI thread.
     */
    public final void hideProgress() {
        stillMenuPosition = 0;
        isLoading = false;
        if (!IS_VR_ON) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (progressWheel != null) {
                    progressWheel.setVisibility(View.GONE);
                }
            } else {
                activity.runOnUiThread(new HideViewThread(this));
            }
        }
        // The reticle is turned off in both modes.
        if (videoRenderer != null) {
            videoRenderer.setUseBufferingReticle(false);
        }
    }

    /**
     * Every source reports code -2; "live" also offers a close button and a wait button.
     */
    public final void showVideoNotFound(String source) {
        switch (source) {
            case "online":
                showError(activity.getString(R.string.message_error_video_not_found), -2, null, null);
                return;
            case "live":
                showError(activity.getString(R.string.message_error_video_not_found_Live), -2, activity.getString(R.string.close), activity.getString(R.string.wait));
                return;
            case "local":
                showError(activity.getString(R.string.message_error_video_not_found_local), -2, null, null);
                return;
            default:
                showError(activity.getString(R.string.message_error_video_not_found), -2, null, null);
                return;
        }
    }

    /**
     * Hides the rotate prompt, then shows only the first error until clearErrorState.
     * negativeButton only decides whether a second button appears; its label always comes from
     * R.string.wait. In VR a renderer message box is used instead of a dialog.
     */
    private void showError(String message, int errorCode, String positiveButton, String negativeButton) {
        rotateScreenLayout.setVisibility(View.GONE);
        String close;
        if (positiveButton == null || TextUtils.isEmpty(positiveButton)) {
            close = activity.getString(android.R.string.ok);
        } else {
            close = positiveButton;
        }
        if (!isErrorShowing) {
            isErrorShowing = true;
            this.errorCode = errorCode;
            if (useAlertDialogs) {
                if (!IS_VR_ON) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AlertDialog));
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(close, new QuitDialogListener(this));
                    if (!TextUtils.isEmpty(negativeButton)) {
                        builder.setNegativeButton(activity.getString(R.string.wait), new StartTimerDialogListener(this));
                    }
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    videoInterface.showMessageBox(message, true, activity.getString(android.R.string.ok), null, 0);
                }
            } else {
                finishActivity();
            }
        }
    }

    /**
     * Downloads stop and this session is released before the next video starts.
     */
    protected final void playNextVideo() {
        videoInterface.stopAllDownloads();
        release();
        videoInterface.playNextVideo();
    }

    /**
     * Clears the error flag and the renderer menu; in VR, closing the message ends the activity.
     */
    public final void clearErrorState() {
        isErrorShowing = false;
        videoRenderer.menuActive = false;
        if (IS_VR_ON) {
            finishActivity();
        }
    }

    /**
     * Marks playback as requested before preparing, so getActiveVideoPath can switch to the 4k
     * stream during prepare.
     */
    protected final void startPendingPlayback() {
        isPlayRequested = true;
        getPlayer().prepare(videoPath);
        if (spatDecoder != null) {
            getPlayer().setVolume(0.0f);
        }
    }

    /**
     * True for an http path until getActiveVideoPath has resolved it.
     */
    protected final boolean isHttpSource() {
        return videoPath.startsWith("http") && !isUrlResolved;
    }

    /**
     * After release, the theme is dropped and the SDK cache cleared.
     */
    public final void destroy() {
        release();

        themeStyle = null;
        LiquidCinemaSDK.clearCache(activity);
    }

    /**
     * isFinishing is set first so playVideo and updatePlaybackPosition stop acting; the launch
     * Intent is reused as the result, with RESULT_OK only when errorCode is 0.
     */
    protected final void finishActivity() {
        try {
            isFinishing = true;
            getPlayer().release();
        } catch (Exception ex) {
            Log.e("VideoHelper", "finishAndReleasePlayer() error:" + ex.getMessage());
        }
        Intent resultIntent = activity.getIntent();
        resultIntent.putExtra("error_code", errorCode);
        resultIntent.putExtra("result_code", resultCode);
        if (errorCode == 0) {
            activity.setResult(Activity.RESULT_OK, resultIntent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        }
        videoRenderer.resetVideo();
        activity.finish();
    }

    /**
     * Adds the time since the last start; for example, a start at 10000 ms and a pause at 13500 ms
     * add 3500.
     */
    final void accumulatePlayTime() {
        if (lastPlayStartTime > 0) {
            long elapsed = System.currentTimeMillis() - lastPlayStartTime;
            accumulatedPlayTime += elapsed;
        }
    }

    /**
     * Only absolute paths starting with "/" are checked on disk; a URL counts as present. A null,
     * empty or missing file shows the not-found error and returns false.
     */
    protected final boolean isVideoSourceValid() {
        boolean exists = true;
        if (videoPath != null && videoPath.startsWith("/") && !new File(videoPath).exists()) {
            exists = false;
        }
        if (videoPath == null || videoPath.equals("") || !exists) {
            showVideoNotFound("online");
            return false;
        }
        return true;
    }

    /**
     * A missing file leaves no decoder and restores full player volume; otherwise the engine
     * starts, the asset streams from its absolute path under external sync, and the player is
     * muted so sound comes only from the decoder.
     */
    private void loadAudioAsset(String tbe_location) {
        try {
            final File assetFile = new File(tbe_location);
            if (assetFile.exists()) {
                TBAudioEngine.init(44100, 512, activity);
                TBAudioEngine.start();
                spatDecoder = new TBSpatDecoder();
                spatDecoder.loadAsset(assetFile.getAbsolutePath(), TBAudioAsset.AssetLoadType.STREAMING, TBAudioAsset.AssetLocation.ABSOLUTE_PATH);
                // External sync means the decoder follows setExternalClockInMs, which
                // updatePlaybackPosition calls on every update.
                spatDecoder.setSyncMode(TBSpatDecoder.SyncMode.EXTERNAL);
                getPlayer().setVolume(0.0f);
            } else {
                spatDecoder = null;
                getPlayer().setVolume(1.0f);
            }
        } catch (Exception e) {
        }
    }

    // -----------------------------------------------------------------------
    // Project / resource info loading
    // -----------------------------------------------------------------------

    private void loadResourceInfo(LcResourceInfo resource) {
        // Paths and the visual-timecode flag are cleared before the new branch is read, so nothing
        // from the previous branch remains.
        resetProjectInfo();
        videoPath = null;
        videoPath4k = null;
        isVisualTimecode = false;
        currentResourceInfo = resource;
        currentBranchId = resource.branchId;
        // A non-empty assets folder gets a trailing separator so file names can be appended
        // directly.
        if (!TextUtils.isEmpty(resource.assets_folder)) {
            resource.assets_folder = SdkUtil.appendPathSeparator(resource.assets_folder);
        }
        EventHelper.detectBranchType(currentResourceInfo);
        // A still menu takes its length from the resource, restarts its clock at 0 with
        // playRequested already true, and starts the tick timer.
        if (currentResourceInfo.isStillMenu) {
            stillMenuDuration = resource.video_duration;
            playPosition = 0;
            playRequested = true;
            isStillMenu = true;
            startStillTimer();
        }
        if (resource.isStillMenu) {
            isStillMenu = true;
            // The background location decides the type: an http URL means STREAM, anything else
            // DOWNLOADED.
            if (resource.still_menu_background_location.toLowerCase().startsWith("http")) {
                videoType = ConstantLc.VideoType.STREAM;
            } else {
                videoType = ConstantLc.VideoType.DOWNLOADED;
            }
        } else {
            isStillMenu = false;
            pendingText = null;
            videoType = ConstantLc.VideoType.UNKNOWN;

            if (videoPath == null) {
                // A local file, when found, takes priority: it selects the local player and loads
                // spatial audio when a .tbe location is given.
                TextFileUtil result = VideoUtil.getHighestLocalVideoUrl(resource, false, activity);
                if (result != null && !TextUtils.isEmpty(result.text)) {
                    videoPath = result.text;
                    isVisualTimecode = result.succeeded;
                    videoType = ConstantLc.VideoType.DOWNLOADED;
                    isStreaming = false;
                    hasLocalVideo = true;
                    if (resource.tbe_location != null) {
                        loadAudioAsset(resource.tbe_location);
                    }
                }
                // The 4k local path is searched separately and only fills videoPath4k.
                TextFileUtil result4k = VideoUtil.getHighestLocalVideoUrl(resource, true, activity);
                if (result4k != null && !TextUtils.isEmpty(result4k.text)) {
                    videoPath4k = result4k.text;
                }
            }
            // No local file means streaming through the ExoVideoPlayer.
            if (videoType == ConstantLc.VideoType.UNKNOWN) {
                videoType = ConstantLc.VideoType.STREAM;
                isStreaming = true;
            }
        }
        videoTitle = resource.video_title;
        Log.d("lc_debug", "initFromLcResourceInfo()  " + resource.toString());
    }

    private void buildResourceInfoFromIntent() {
        // Try to read a pre-built video_info list from the intent first
        ArrayList<LcResourceInfo> videoInfoList = null;
        try {
            // A prebuilt "video_info" list wins; otherwise a single "main" entry branch is built
            // from separate extras.
            videoInfoList = activity.getIntent().getParcelableArrayListExtra("video_info");
        } catch (Exception ex) {

        }
        if (videoInfoList != null) {
            projectInfo.branchVideoInfos = videoInfoList;
        } else {
            LcResourceInfo resource = new LcResourceInfo();
            // Populate from individual intent extras
            try {
                resource.xml_location = activity.getIntent().getStringExtra("xml_location");
            } catch (Exception ex) {

            }
            try {
                resource.subtitle_location = activity.getIntent().getStringExtra("subtitle_location");
            } catch (Exception ex) {

            }
            try {
                String assetsFolder = activity.getIntent().getStringExtra("assets_folder");
                // Adds a trailing "/" when missing, so "files/a" becomes "files/a/"; empty or null
                // values are kept as they are.
                resource.assets_folder = (TextUtils.isEmpty(assetsFolder) || assetsFolder.endsWith("/")) ? assetsFolder : assetsFolder + "/";
            } catch (Exception ex) {
            }
            try {
                resource.tbe_location = activity.getIntent().getStringExtra("tbe_location");
            } catch (Exception ex) {
            }
            resource.isEntryVideo = true;
            resource.branchId = "main";
            boolean isVisualTc2k = false;
            try {
                isVisualTc2k = activity.getIntent().getBooleanExtra("video_location_visual_timecode", false);
            } catch (Exception e) {
            }
            try {
                String tc = activity.getIntent().getStringExtra("video_location");
                LiquidCinemaSDK.setVideoLocation2k(tc, isVisualTc2k, resource);
            } catch (Exception e) {
            }
            boolean isVisualTimecode = false;
            try {
                isVisualTimecode = activity.getIntent().getBooleanExtra("video_2k_visual_timecode", false);
            } catch (Exception ex) {
            }
            boolean isVisualTimecode4k = false;
            try {
                isVisualTimecode4k = activity.getIntent().getBooleanExtra("video_4k_visual_timecode", false);
            } catch (Exception ex) {
            }
            String path2k = null;
            try {
                path2k = activity.getIntent().getStringExtra("video_location_2k");
            } catch (Exception ex) {

            }

            try {
                // The 2k path falls back from "video_location_2k" to "video_2k".
                if (TextUtils.isEmpty(path2k)) {
                    try {
                        path2k = activity.getIntent().getStringExtra("video_2k");
                    } catch (Exception ex) {

                    }
                }
                LiquidCinemaSDK.setVideoLocation2k(path2k, isVisualTimecode, resource);
            } catch (Exception ex) {

            }
            String path4k = null;
            try {
                path4k = activity.getIntent().getStringExtra("video_location_4k");
            } catch (Exception ex) {

            }
            // fall back to the alternative key if the first one is not set
            try {
                if (TextUtils.isEmpty(path4k)) {
                    try {
                        path4k = activity.getIntent().getStringExtra("video_4k");
                    } catch (Exception ex) {

                    }
                }
                LiquidCinemaSDK.setVideoLocation4k(path4k, isVisualTimecode4k, resource);
            } catch (Exception ex) {

            }
            try {
                // If branchVideoInfos is null the add throws, the exception is swallowed, and no
                // branch is added.
                projectInfo.branchVideoInfos.add(resource);
            } catch (Exception ex) {

            }
        }
    }

    // -----------------------------------------------------------------------
    // Branch navigation
    // -----------------------------------------------------------------------

    private void switchToActionBranch(String destBranchId, Action pendingAction) {
        // Start the fade, then run the action on the UI thread
        onBranchFadeStart();
        ((VideoActivityAbs) activity).startBranchingFade(true);
        // Marks the fade as running, then posts ActionFadeRunnable, which later calls
        // executeAction.
        isBranchingFadeActive = true;
        activity.runOnUiThread(new ActionFadeRunnable(this, destBranchId, pendingAction));
    }

    /**
     * Handles a clicked action item: matches it by UUID and platform, then forces the
     * perspective, seeks within the current branch or switches to another branch.
     */
    protected final void handleActionUuid(String actionUuid) {
        // Clears perspective and return state, then takes the first enabled, platform-matching
        // action with this Uuid. Type 3 forces the perspective; type 0 with a branch saves the
        // return point and either seeks in place or fades to the other branch; type 1 goes
        // straight to the fade. No match leaves type -1, and nothing happens.
        String destBranchId = null;
        Action matchedAction = null;
        pendingPerspective = null;
        hasPendingReturn = false;

        int actionType = -1;
        if (actions != null) {
            for (Action action : actions) {
                if (action.isEnabled && isPlatformMatch(action.Platform) &&
                        !TextUtils.isEmpty(action.Uuid) && action.Uuid.equals(actionUuid)) {
                    destBranchId = action.BranchID;
                    targetTime = action.BranchTime;
                    actionType = action.Type;
                    matchedAction = action;
                    pendingPerspective = new ModeSettings(action.FPMode, action.hRot, action.vRot,
                            action.isForceHRot, action.isForceVRot);
                    break;
                }
            }
        }

        if (actionType != 1) {
            if (actionType == 3) {
                videoInterface.doForcePerspective();
                return;
            }
            if (actionType != 0 || TextUtils.isEmpty(destBranchId)) {
                return;
            }
            // The current position in milliseconds is pushed so popBackStack can later use it
            // directly as targetTime.
            int currentPosition = getPlayer().getCurrentPosition();
            backStack.push(new NamedIndex(currentBranchId, currentPosition));
            Log.d("backstack", "backStack.push() mCurrentBranchId: " + currentBranchId + "  time:" + currentPosition);
            Log.d("backstack", "backStack.size(): " + backStack.size());
            Log.d("VideoHelper", "MenuItem branchId: " + destBranchId + " time: " + targetTime);
            // The camera rotation is saved before jumping so applyFpMode mode 1 can restore it.
            cameraHRot = videoInterface.getHRot();
            cameraVRot = videoInterface.getVRot();
            // A jump within the same branch only seeks with a forced reset and applies the
            // perspective; nothing is released.
            if (destBranchId.equals(currentBranchId)) {
                seekTo(targetTime, true);
                applyFpMode(false);
                return;
            }
        }
        switchToActionBranch(actionUuid, matchedAction);
    }

    private void playBranchVideo(String branchId) {
        // Set first so onVideoComplete ignores end events until clearBranchSwitching runs.
        isBranchSwitching = true;
        Log.v("branchId", branchId);

        try {
            // The player and spatial decoder are released before the next branch is loaded, each
            // in its own try block.
            getPlayer().release();

        } catch (Exception ex) {
        }
        try {
            releaseSpatDecoder();
        } catch (Exception ex) {
        }

        try {
            videoRenderer.setBranching(true);
            if (videoInterface != null) {
                videoInterface.destroyTexture(true);
            }

            // -1 means the id is not in the branch list; only a valid index loads a branch.
            int branchIndex = SdkUtil.indexOfBranchId(projectInfo.branchVideoInfos, branchId);
            if (branchIndex == -1) {
                Log.e("VideoHelper", "playAnotherBranchVideo() error: index is -1");
            } else if (branchIndex >= projectInfo.branchVideoInfos.size()) {
                Log.e("VideoHelper", "playAnotherBranchVideo() error: index is larger than branch size." +
                        " Index: " + branchIndex + " branch size: " + projectInfo.branchVideoInfos.size());
            } else {
                // Records the still state of the previous branch before loadResourceInfo changes
                // isStillMenu.
                stillMenuReady = isStillMenu;
                loadResourceInfo(projectInfo.branchVideoInfos.get(branchIndex));
            }
        } catch (Exception ex) {
        }
        // The UI update runs whether or not a branch was loaded.
        activity.runOnUiThread(new UiUpdateRunnable(this));
    }

    /**
     * Before playback is requested, an HLS 2k URL is returned with isUrlResolved false unless 4k
     * is the same URL; otherwise an HLS 4k URL is used; requested with no 4k shows error -4.
     * Example: 2k "a.m3u8" and 4k "b.m3u8" give "a" first, then "b" after startPendingPlayback.
     */
    protected final String getActiveVideoPath() {
        String resolvedPath = videoPath;

        if (!isPlayRequested && resolvedPath != null &&
                resolvedPath.startsWith("http") && videoPath.toLowerCase().endsWith(".m3u8")) {
            resolvedPath = videoPath;
            showProgress();
            if (!videoPath.equals(videoPath4k)) {
                isUrlResolved = false;
                return resolvedPath;
            }
        } else if (videoPath4k != null && videoPath4k.startsWith("http") &&
                videoPath4k.toLowerCase().endsWith(".m3u8")) {
            resolvedPath = videoPath4k;
            showProgress();
        } else if (isPlayRequested && (videoPath4k == null || videoPath4k.equals(""))) {
            showError(activity.getString(R.string.message_error_4k_not_supported), -4, null, null);
        }
        isUrlResolved = true;
        return resolvedPath;
    }

    // -----------------------------------------------------------------------
    // AudioManager.OnAudioFocusChangeListener
    // -----------------------------------------------------------------------

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Focus changes are only logged; playback is not paused or ducked here.
        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d("VideoHelper", "onAudioFocusChangedListener: AUDIOFOCUS_GAIN");
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d("VideoHelper", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS");
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d("VideoHelper", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS_TRANSIENT");
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d("VideoHelper", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;

            default:
                break;
        }
    }

    /**
     * The old player fades out over 1000 through a runnable posted after 100 ms, while the field
     * is cleared at once so a new sound player can replace it during the fade.
     */
    final void stopStillMenuSound() {
        if (stillMenuPlayer != null) {
            if (stillMenuPlayer != null) {
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new FadeOutRunnable(this, 1000, stillMenuPlayer, mHandler), 100);
            }
            stillMenuPlayer = null;
        }
    }

    /**
     * The body is synchronized on the helper, the same lock used by seekTo and tickPlayTime, so
     * setup cannot interleave with them; the renderer starts first, then audio focus is requested,
     * the session is initialised and the rotate sensor registered.
     */
    public final void startMovie2() {
        isUpNextPending = false;
        synchronized (this) {
            videoRenderer.startNewVideo2();

            // Request audio focus from the audio manager
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            try {
                int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Log.d("VideoHelper", "startMovie(): GRANTED audio focus");
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    Log.d("VideoHelper", "startMovie(): FAILED to gain audio focus");
                }
            } catch (Exception e) {
                Log.e("VideoHelper", "requestAudioFocus() error: " + e.getMessage());
            }

            // Initialise the video
            initializeVideo2();
            // Initialize 2D mode rotation sensor if needed
            registerSensor();
        }
        Log.v("VideoHelper", "returning");
    }

    /**
     * Mutes the player, then fades its volume back in.
     */
    private void fadeInPlayer(MediaPlayer player, int fadeSpeed) {
        // Mutes the player, then posts FadeInRunnable after 200 ms to raise the volume.
        if (player == null) {
            return;
        }
        try {
            player.setVolume(0, 0);
        } catch (Exception e) {

        }
        Handler mHandler = new Handler();
        mHandler.postDelayed(new FadeInRunnable(this, player, 1000, mHandler), 200);
    }

    /**
     * Keeps the field, the native renderer and the seek bar maximum on the same millisecond
     * duration.
     */
    private void setMovieDuration(int duration) {
        movieDuration = duration;
        MainJNI.SetMovieDuration(videoRenderer.nativeHandle, duration);
        seekBar.setMax(duration);
    }

    /**
     * Clears text, next-branch target, behaviours, times and the per-branch event lists; the lists
     * are emptied in place rather than replaced.
     */
    protected final void resetState() {
        pendingText = null;
        nextBranchId = null;
        completeTime = 0;
        backButtonBehaviours = null;
        nextBranchId = null;
        completeTime = 0;
        movieDuration = 0;
        currentMediaTime = 0;

        // Clear per-branch event lists
        if (cameraTweens != null) {
            cameraTweens.clear();
        }
        if (fades != null) {
            fades.clear();
        }
        if (pauseList != null) {
            pauseList.clear();
        }
        if (hitBoxes != null) {
            hitBoxes.clear();
        }
    }

    /**
     * Posts AsyncTaskRunnable to the UI thread.
     */
    protected final void refreshUi() {
        activity.runOnUiThread(new AsyncTaskRunnable(this));
    }

    /**
     * Only the video and projection types are zeroed; the branch list is kept.
     */
    private void resetProjectInfo() {
        projectInfo.videoType = 0;
        projectInfo.projectionType = 0;
    }

    /**
     * Must run after a branch has loaded, otherwise onVideoComplete keeps ignoring the end of
     * playback.
     */
    protected final void clearBranchSwitching() {
        isBranchSwitching = false;
    }

    /**
     * Guarded by isBranchSwitching so a second end event during a switch does nothing; with a next
     * branch it jumps there, otherwise it finishes with result 1.
     */
    public final void onVideoComplete() {
        if (!isBranchSwitching) {
            isBranchSwitching = true;
            Log.d("VideoHelper", "videoPlayOnCompleteImp(): " + nextBranchId + " time: " + completeTime);
            if (!TextUtils.isEmpty(nextBranchId)) {
                if (completeTime > 0) {
                    // completeTime is in frames, so it is turned into milliseconds for targetTime.
                    targetTime = (int) SdkUtil.frameToMillis(completeTime);
                } else {
                    targetTime = 0;
                }
                // return point for the back button: 5 s before the end
                int currentTime = movieDuration - 5000;
                // The back point is 5 s before the end, clamped at 0; for example, a 3000 ms video
                // gives -2000, which becomes 0.
                currentTime = currentTime >= 0 ? currentTime : 0;
                backStack.push(new NamedIndex(currentBranchId, currentTime));
                Log.d("backstack", "backStack.push() mCurrentBranchId: " + currentBranchId + "  time:" + currentTime);
                Log.d("backstack", "backStack.size(): " + backStack.size());

                playBranchVideo(nextBranchId);
            } else {
                resultCode = 1;
                finishActivity();
            }
        }
    }

    /**
     * Handles the Back button. Returns true if navigation was performed.
     */
    private boolean handleBackPressed() {
        // Order: the insert-VR overlay first, then back-button behaviours when the project has
        // more than one branch, and finally the back stack. Returns false only when none of them
        // navigates.
        boolean isNavigated = false;
        String backBranchId = null;
        int backTime = 0;
        pendingPerspective = null;
        hasPendingReturn = false;

        // Insert VR overlay takes priority
        if (isInsertVrShowing) {
            isNavigated = true;
            insertVrLayout.setVisibility(View.GONE);
            playVideo();
            isInsertVrShowing = false;
            cancelHideInsertVrTimer();
        } else if (backButtonBehaviours != null && backButtonBehaviours.size() > 0) {
            BackButtonBehaviour matchedBehaviour = null;
            isNavigated = true;
            // With one or no branch the behaviours are ignored and the back stack decides.
            if (projectInfo.branchVideoInfos == null || projectInfo.branchVideoInfos.size() <= 1) {
                isNavigated = false;
            } else {
                for (int i = 0; i < backButtonBehaviours.size(); i++) {
                    try {
                        // The first enabled, platform-matching behaviour whose frame range
                        // contains currentMediaTime wins; Type 1 names a branch and time, Type 2
                        // requests the return behaviour.
                        if (backButtonBehaviours.get(i).isEnabled &&
                                isPlatformMatch(backButtonBehaviours.get(i).Platform) &&
                                backButtonBehaviours.get(i).StartTime <= currentMediaTime &&
                                backButtonBehaviours.get(i).EndTime >= currentMediaTime) {
                            if (backButtonBehaviours.get(i).Type == 1) {
                                backBranchId = backButtonBehaviours.get(i).BranchId;
                                backTime = backButtonBehaviours.get(i).TargetTime;
                            } else if (backButtonBehaviours.get(i).Type == 2) {
                                hasPendingReturn = true;
                            }
                            matchedBehaviour = backButtonBehaviours.get(i);
                            break;
                        }
                    } catch (Exception ex) {
                    }
                }
                if (matchedBehaviour == null) {
                    isNavigated = false;
                }
            }

            // A Type 1 jump picks its own destination, so the top stack entry is dropped; backTime
            // is in frames and becomes milliseconds.
            if (isNavigated && backBranchId != null) {
                try {
                    if (!backStack.empty()) {
                        backStack.pop();
                    }
                    Log.d("backstack", "backStack.size(): " + backStack.size());
                } catch (Exception ex) {
                }
                if (backTime > 0) {
                    targetTime = (int) SdkUtil.frameToMillis(backTime);
                } else {
                    targetTime = 0;
                }
                playBranchVideo(backBranchId);
            } else if (isNavigated) {
                // Apply perspective if not overriding with return behaviour
                if (matchedBehaviour != null && !hasPendingReturn) {
                    pendingPerspective = new ModeSettings(matchedBehaviour.FPMode, matchedBehaviour.hRot, matchedBehaviour.vRot,
                            matchedBehaviour.isForceHRot, matchedBehaviour.isForceVRot);
                }
                popBackStack();
            }
        }

        // No matching back-button behaviour — fall back to the branch back-stack
        if (!isNavigated) {
            return popBackStack();
        }
        return true;
    }

    /**
     * Pops the branch back-stack and resumes that branch at the saved time.
     * Returns false if the stack is empty.
     */
    private boolean popBackStack() {
        // Returns false for an empty stack; an entry with a null branch id is still popped and
        // counts as handled, but nothing is switched. The stored time is already in milliseconds.
        String branchId;
        int time;
        try {
            if (backStack.empty()) {
                return false;
            }
            NamedIndex namedIndex = backStack.pop();
            branchId = namedIndex.name;
            time = namedIndex.index;
        } catch (Exception ex) {
            return false;
        }
        try {
            Log.d("backstack", "backButtonImp()  branchId: " + branchId + " time: " + time);
            if (branchId != null) {
                if (time > 0) {
                    targetTime = time;
                } else targetTime = 0;
                playBranchVideo(branchId);
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Only "mobile" outside VR and "mobilevr" inside VR match; an empty platform never matches.
     */
    private static boolean isPlatformMatch(String platform) {
        boolean result = false;
        if (TextUtils.isEmpty(platform)) {
            return false;
        }
        if ((platform.equals("mobile") && !IS_VR_ON) ||
                (platform.equals("mobilevr") && IS_VR_ON)) {
            result = true;
        }
        return result;
    }

    /**
     * When nothing handled the back press, the activity finishes with result 2.
     */
    protected final void handleBackButton() {
        if (!handleBackPressed()) {
            resultCode = 2;
            finishActivity();
        }
    }

    // -----------------------------------------------------------------------
    // Up Next helpers
    // -----------------------------------------------------------------------

    protected final void onUpNextDone() {
        // In VR with an up-next pending it finishes with result 1 and opens the next video; in VR
        // otherwise it only leaves VR; in 2D it finishes with result 2 and opens the next video
        // with a different flag.
        if (IS_VR_ON) {
            if (isUpNextPending) {
                resultCode = 1;
                finishActivity();
                videoInterface.startUpNextActivity(0, false, false);
            } else {
                setVrMode(false);
            }
        } else {
            resultCode = 2;
            finishActivity();
            videoInterface.startUpNextActivity(0, true, false);
        }
    }

    /**
     * Clears the full-volume flag and posts ProgressFadeStarter to the UI thread.
     */
    public final void onBranchReady() {
        isFullVolume = false;
        activity.runOnUiThread(new ProgressFadeStarter(this));
    }


    /**
     * Clears the full-volume flag and posts ProgressFadeDownStarter to the UI thread.
     */
    public final void onBranchFadeStart() {
        isFullVolume = false;
        activity.runOnUiThread(new ProgressFadeDownStarter(this));
    }

    /**
     * Sets the flag and the player volume together.
     */
    public final void setFullVolume() {
        this.isFullVolume = true;
        getPlayer().setVolume(1.0f);
    }

    // -----------------------------------------------------------------------
    // Analytics
    // -----------------------------------------------------------------------

    private void sendAnalytics(int eventType) {
        // Sends the music-stream volume, 1 for a streamed video and 0 otherwise, lastSecond, the
        // event number and whether the device is a tablet.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ((VideoActivityAbs) activity).eStatSending(projectInfo.id, projectInfo.titles, volume,
                projectInfo.projectUrl, projectInfo.downloadState, videoType.equals(ConstantLc.VideoType.STREAM) ? 1 : 0, lastSecond,
                eventType, projectInfo, IS_VR_ON, isPrimaryColor,
                activity.getResources().getBoolean(R.bool.isTablet));
    }

    /**
     * Called by the still-menu timer; lastFrameTime is updated on every tick, so time spent paused
     * is never added when playback resumes. Example: ticks at 1000 and 1050 with playRequested add
     * 50 ms.
     */
    final synchronized void tickPlayTime() {
        long now = System.currentTimeMillis();
        int delta = (int) (now - lastFrameTime);
        lastFrameTime = now;

        if (playRequested) {
            playPosition = playPosition + delta;
        }

        updatePlaybackPosition(playPosition);

        // The renderer receives the clock converted to a frame number.
        videoRenderer.videoTexId = (int) SdkUtil.millisToFrame(playPosition);
    }

    /**
     * Only still menus use it; lastFrameTime is reset first so the first step is about 100 ms, and
     * the timer fires after 100 ms and then every 50 ms.
     */
    private void startStillTimer() {
        if (isStillMenu) {
            if (stillImageFrameTimer != null) {
                cancelStillTimer();
            }
            try {
                lastFrameTime = System.currentTimeMillis();
                stillImageFrameTimer = new Timer("StillImageOnNewFrameTimer");
                ScheduledActionTask task = new ScheduledActionTask(this);
                stillImageFrameTimer.schedule(task, 100, 50);
            } catch (Exception ex) {
            }
        }
    }

    private void cancelStillTimer() {
        if (stillImageFrameTimer != null) {
            stillImageFrameTimer.cancel();
            stillImageFrameTimer.purge();
            stillImageFrameTimer = null;
        }
    }

    /**
     * Takes a position in milliseconds and drives the spatial audio clock, the one-shot seek
     * check, the loading indicator, duration and progress once per second, the pending renderer
     * reset and end detection for http sources.
     */
    protected final void updatePlaybackPosition(int newTimeMs) {
        if (spatDecoder != null) { spatDecoder.setExternalClockInMs(newTimeMs); }

        if (isPendingSeekSync) {
            isPendingSeekSync = false;
            int threshold = 1000;
            // After a seek, a position more than 1 s short of targetTime schedules
            // PlaybackStartRunnable and skips the rest; for example, target 5000 and position 3500
            // retry, while position 4200 continues.
            if (newTimeMs + threshold < targetTime && targetTime > 0) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new PlaybackStartRunnable(this), 100);
                return;
            }
        }

        try {
            if (isPlayerReady() && isFinishing) {
                getPlayer().release();
                return;
            }
        } catch (Exception ex) {
        }

        // The first position seen while loading is stored; the indicator hides once the position
        // moves past it.
        if (isLoading) {
            if (stillMenuPosition == 0) {
                stillMenuPosition = newTimeMs;
            } else if (newTimeMs > stillMenuPosition) {
                hideProgress();
            }
        }

        currentMediaTime = (int) SdkUtil.millisToFrame(newTimeMs);
        try {
            int currentPos = newTimeMs / 1000;
            // The block runs once per whole second, for example only when 1999 ms becomes 2000 ms.
            if (currentPos != lastSecond) {
                lastSecond = currentPos;
                if (isStillMenu) {
                    // A still menu completes when its clock passes the duration; video duration
                    // only grows when the player reports a larger value.
                    if (stillMenuDuration > movieDuration) {
                        setMovieDuration(stillMenuDuration);
                    }
                    if (newTimeMs > movieDuration) {
                        onVideoComplete();
                    }
                } else {
                    int videoDuration = getPlayer().getDuration();
                    if (videoDuration > 0 && videoDuration > movieDuration) {
                        setMovieDuration(videoDuration);
                    }
                }
                if (!IS_VR_ON) {
                    new Handler().postDelayed(new ProgressUpdateRunnable(this, newTimeMs), 0);
                }
            }
        } catch (Exception ex) {
            Log.e("VideoHelper", "updateCurrentMediaTimePosition() error: " + ex.getMessage());
        }
        try {
            if (needsReset) {
                needsReset = false;
                if (videoRenderer != null) {
                    MainJNI.reset(videoRenderer.nativeHandle);
                }
            }
        } catch (Exception ex) {
            Log.e("VideoHelper", "mPauselist pause check error: " + ex.getMessage());
        }
        try {
            // http sources complete within 200 ms of the end, unless the duration is still unknown
            // or the project is live; for example, 59850 ms of 60000 completes because 60050 is
            // not below 60000.
            if (videoPath != null && videoPath.startsWith("http")) {
                int pauseBufferMs = 200;
                if (movieDuration <= 0 || pauseBufferMs + newTimeMs < movieDuration || "live".equals(projectInfo.type)) {
                    return;
                }
                onVideoComplete();
            }
        } catch (Exception ex) {
            Log.e("VideoHelper", "mPauselist pause check error: " + ex.getMessage());
        }
    }

    // -----------------------------------------------------------------------
    // Helpers used by the background and UI tasks
    // -----------------------------------------------------------------------

    /**
     * Points the current resource at the downloaded files of the current branch.
     */
    static void applyLocalResourcePaths(VideoHelper helper) {
        // A still menu uses the downloaded background image; a video branch is only repointed when
        // isPlayFromLocal is set, to its video, audio, xml, subtitle and assets files in the
        // branch folder.
        if (helper.currentResourceInfo.isStillMenu) {
            String backgroundPath = helper.sdkPath + VideoUtil.getBranchFilePath(helper.projectInfo, helper.currentBranchId, "still_menu_background.jpg");
            helper.videoType = ConstantLc.VideoType.DOWNLOADED;
            helper.currentResourceInfo.still_menu_background_location = backgroundPath;
            return;
        }
        String videoFile = helper.sdkPath + VideoUtil.getBranchFilePath(helper.projectInfo, helper.currentBranchId, "video.mp4");
        String branchFolder = helper.sdkPath + VideoUtil.getBranchFilePath(helper.projectInfo, helper.currentBranchId, "");
        new File(videoFile);
        if (helper.isPlayFromLocal) {
            Log.e("VideoHelper", "initFromLcResourceInfo: play from local");
            try {
                helper.videoPath = videoFile;
                try {
                    // A flag file containing "1" marks the local video as having a visual
                    // timecode; a missing file is ignored.
                    String visualTimecodeFlag = TextFileUtil.readFile(new File(branchFolder + "/isVisualTimecode.txt"));
                    if (!TextUtils.isEmpty(visualTimecodeFlag) && visualTimecodeFlag.contains("1")) {
                        helper.isVisualTimecode = true;
                    }
                } catch (Exception e) {
                }
                helper.videoType = ConstantLc.VideoType.DOWNLOADED;
                helper.isStreaming = false;
                helper.loadAudioAsset(helper.sdkPath + VideoUtil.getBranchFilePath(helper.projectInfo, helper.currentBranchId, "video.tbe"));
                String folder = SdkUtil.appendPathSeparator(branchFolder);
                helper.currentResourceInfo.xml_location = folder + "video.xml";
                helper.currentResourceInfo.subtitle_location = folder + "subtitle.srt";
                helper.currentResourceInfo.assets_folder = folder;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets one mobile and one mobile VR camera switch using the project's projection type.
     */
    static void setDefaultCameraSwitches(VideoHelper helper) {
        // Both switches start at time 0 with no rotation, scale and distance 1 and a 65° field of
        // view, and take the project's projection type.
        int projectionType = helper.projectInfo.projectionType;
        List<CameraSwitch> switches = new ArrayList<>();
        CameraSwitch mobileSwitch = new CameraSwitch();
        mobileSwitch.Id = 0;
        mobileSwitch.StartTime = 0;
        mobileSwitch.hRot = 0.0f;
        mobileSwitch.vRot = 0.0f;
        mobileSwitch.FlatFilmDistance = 1.0f;
        mobileSwitch.FlatFilmScale = 1.0f;
        mobileSwitch.Type = VideoProjection.VIDEO_360 - 1;
        mobileSwitch.isForceVR = false;
        mobileSwitch.Fov = 65.0f;
        mobileSwitch.isForceVRot = false;
        mobileSwitch.Platform = "mobile";
        mobileSwitch.isEnabled = true;
        CameraSwitch vrSwitch = new CameraSwitch();
        vrSwitch.Id = 0;
        vrSwitch.StartTime = 0;
        vrSwitch.hRot = 0.0f;
        vrSwitch.vRot = 0.0f;
        vrSwitch.FlatFilmDistance = 1.0f;
        vrSwitch.FlatFilmScale = 1.0f;
        vrSwitch.Type = VideoProjection.VIDEO_360 - 1;
        vrSwitch.isForceVR = false;
        vrSwitch.Fov = 65.0f;
        vrSwitch.isForceVRot = false;
        vrSwitch.Platform = "mobilevr";
        vrSwitch.isEnabled = true;
        mobileSwitch.Type = projectionType;
        vrSwitch.Type = projectionType;
        switches.add(mobileSwitch);
        switches.add(vrSwitch);
        helper.cameraSwitches = switches;
    }

    /**
     * Sets one mobile and one mobile VR camera switch with the projection taken from
     * the video file name suffix (_ff_lr, _ff, _360_tb, _360_lr, otherwise 360).
     */
    static void setCameraSwitchesFromFileName(VideoHelper helper, String videoLocation) {
        // The name is taken after the last "/" and before the extension; for example,
        // "/x/film_360_tb.mp4" gives "film_360_tb", which selects VIDEO_3D360TB - 1 for both
        // switches. Unknown suffixes use VIDEO_360 - 1, and an empty location leaves
        // cameraSwitches unchanged.
        if (!TextUtils.isEmpty(videoLocation)) {
            String fileName;
            if (videoLocation.endsWith(".mp4")) {
                fileName = videoLocation.substring(videoLocation.lastIndexOf("/") + 1, videoLocation.lastIndexOf(".mp4"));
            } else if (videoLocation.endsWith(".m3u8")) {
                fileName = videoLocation.substring(videoLocation.lastIndexOf("/") + 1, videoLocation.lastIndexOf(".m3u8"));
            } else if (videoLocation.contains(".")) {
                fileName = videoLocation.substring(videoLocation.lastIndexOf("/") + 1, videoLocation.lastIndexOf("."));
            } else {
                fileName = videoLocation.substring(videoLocation.lastIndexOf("/") + 1, videoLocation.length());
            }
            List<CameraSwitch> switches = new ArrayList<>();
            CameraSwitch mobileSwitch = new CameraSwitch();
            mobileSwitch.Id = 0;
            mobileSwitch.StartTime = 0;
            mobileSwitch.hRot = 0.0f;
            mobileSwitch.vRot = 0.0f;
            mobileSwitch.FlatFilmDistance = 1.0f;
            mobileSwitch.FlatFilmScale = 1.0f;
            mobileSwitch.Type = VideoProjection.VIDEO_3DFLAT - 1;
            mobileSwitch.isForceVR = false;
            mobileSwitch.Fov = 65.0f;
            mobileSwitch.isForceVRot = false;
            mobileSwitch.Platform = "mobile";
            mobileSwitch.isEnabled = true;
            CameraSwitch vrSwitch = new CameraSwitch();
            vrSwitch.Id = 0;
            vrSwitch.StartTime = 0;
            vrSwitch.hRot = 0.0f;
            vrSwitch.vRot = 0.0f;
            vrSwitch.FlatFilmDistance = 1.0f;
            vrSwitch.FlatFilmScale = 1.0f;
            vrSwitch.Type = VideoProjection.VIDEO_3DFLAT - 1;
            vrSwitch.isForceVR = false;
            vrSwitch.Fov = 65.0f;
            vrSwitch.isForceVRot = false;
            vrSwitch.Platform = "mobilevr";
            vrSwitch.isEnabled = true;
            if (fileName.toLowerCase().endsWith("_ff_lr")) {
                mobileSwitch.Type = VideoProjection.VIDEO_3DFLAT - 1;
                vrSwitch.Type = VideoProjection.VIDEO_3DFLAT - 1;
            } else if (fileName.toLowerCase().endsWith("_ff")) {
                mobileSwitch.Type = VideoProjection.VIDEO_FLAT - 1;
                vrSwitch.Type = VideoProjection.VIDEO_FLAT - 1;
            } else if (fileName.toLowerCase().endsWith("_360_tb")) {
                mobileSwitch.Type = VideoProjection.VIDEO_3D360TB - 1;
                vrSwitch.Type = VideoProjection.VIDEO_3D360TB - 1;
            } else if (fileName.toLowerCase().endsWith("_360_lr")) {
                mobileSwitch.Type = VideoProjection.VIDEO_3D360SBS - 1;
                vrSwitch.Type = VideoProjection.VIDEO_3D360SBS - 1;
            } else {
                fileName.toLowerCase().endsWith("_360");
                mobileSwitch.Type = VideoProjection.VIDEO_360 - 1;
                vrSwitch.Type = VideoProjection.VIDEO_360 - 1;
            }
            switches.add(mobileSwitch);
            switches.add(vrSwitch);
            helper.cameraSwitches = switches;
        }
    }

    /**
     * Runs a matched action after the branching fade: type 1 acts as the back button,
     * type 0 plays its branch.
     */
    static void executeAction(VideoHelper helper, String actionUuid, Action action) {
        // Type 1 acts as the back button; type 0 with a branch id plays that branch; any other
        // type does nothing.
        if (action.Type == 1) {
            helper.handleBackButton();
            return;
        }
        if (action.Type == 0 && !TextUtils.isEmpty(action.BranchID)) {
            helper.playBranchVideo(action.BranchID);
        }
    }

    /**
     * Always false.
     */
    static boolean hasCustomResourceFolder(VideoHelper helper) {
        return false;
    }

    /**
     * Always null.
     */
    static String getCustomResourceFolder(VideoHelper helper) {
        return null;
    }
}

/*
 * Drives a native video renderer through a single handle from MainJNI.create(), feeding it screen
 * size, UI textures, camera switches, overlays, subtitles and decoded video frames, and acting on
 * the events it reports back. onSurfaceCreated needs a current GL context: it sizes the native
 * side, runs the beforeNativeInit hook, initialises it, and registers the font and icon textures
 * under string names. onFrameAvailable flags each new video frame and records the playback
 * position, and onNewFrame consumes that flag under the same monitor as it updates the texture,
 * calls MainJNI.Update and dispatches branch and dialog events. Other callers only set flags
 * (requestReinit, scheduleTextureCleanup, showStillMenu, showMessageBox before GL init), which
 * onNewFrame acts on at its next call. mTextureLock guards the texture lists shared by setup and
 * cleanup.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.Overlay;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.events.SubtitleItem;
import com.obvirio.liquidcinemasdk.subtitle.SubtitleCue;
import com.cybera.TBAudioEngine.TBAudioEngine;
import com.cybera.TBAudioEngine.TBVector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns one native renderer object, created in the constructor. Subclasses supply the
 * onGlInitialized, beforeNativeInit and onMainPageShown hooks that the rendering path calls.
 */
public abstract class VideoRendererBase implements SurfaceTexture.OnFrameAvailableListener {
    protected static volatile boolean sAllowed;
    /* Lock guarding the shared texture resources. */
    public static Object mTextureLock = new Object();
    /**
     * Source of video frames. It is released and set to null during cleanup, so each
     * updateTexImage call below is guarded by a null check.
     */
    SurfaceTexture surfaceTexture;
    private String logTag = "RendererBase";
    private boolean hasLoaded = false;
    /**
     * Handle passed to every MainJNI call. Cleanup destroys it only when the app is closing;
     * otherwise the native object is cleared and reused.
     */
    long nativeHandle = 0;
    /**
     * Set by onFrameAvailable and reset at the end of each full onNewFrame pass. Both sides hold
     * this object's monitor when they touch it.
     */
    private boolean frameReady = false;
    private boolean isSurfaceValid = false;
    /**
     * Holds the frame index derived from the playback position, not a GL id. It is passed as the
     * second argument of every MainJNI.Update call except on the main page, where 0 is sent.
     */
    int videoTexId = 0;
    int projectionType = VideoProjection.VIDEO_360;
    float[] transformMatrix = new float[16];
    float brightness = 0f;
    /**
     * GL id of the video texture. 0 and -1 both count as "no texture" when cleanup decides whether
     * to delete it.
     */
    int videoTextureId = 0;
    /**
     * Set when the dark gray message background is created, and zeroed only when cleanup runs with
     * the app closing.
     */
    int darkGrayTexId = 0;
    /**
     * Non-zero once a still-image background has loaded. Cleanup sets it back to 0, which lets
     * onNewFrame try loadBackground again for the next item.
     */
    int backgroundTextureId = 0;
    /**
     * Set at the start of onSurfaceCreated. Until then showMessageBox stores its arguments in the
     * pending message fields instead of calling native code.
     */
    private boolean glInitialized = false;
    private boolean pendingInit = false;
    private boolean needsReinit = false; // triggers beforeNativeInit() on the next frame
    /**
     * False until the one-time movie or still-menu startup in onNewFrame has run. Cleanup resets
     * it so the next item goes through startup again.
     */
    boolean isMovieStarted = false;
    /**
     * Until this is true and no message is pending, onNewFrame pauses playback and skips
     * rendering. addCameraSwitches sets it; cleanup clears it.
     */
    boolean cameraSwitchesSet = false;
    Activity activity;
    VideoActivityInterface activityInterface;
    List<OverlayHolder> overlayHolders;
    /**
     * Time of the last updateTexImage in the main path. It lets the texture be refreshed at least
     * once per second even when no frame is flagged.
     */
    private long lastFrameTime = 0;
    /**
     * Start of the wait for an HTTP source to report video dimensions. 0 means the wait has not
     * started.
     */
    private long videoWaitStart = 0;
    /**
     * Player re-initialisation timer: 0 means not started, -1 means it already fired for this
     * item, and any other value is the start time in ms.
     */
    private long reinitStartTime = 0;
    /**
     * Set by scheduleTextureCleanup and consumed by the next onNewFrame that gets past the main
     * page check.
     */
    private boolean needsCleanup = false;
    /**
     * When true, cleanup keeps the video texture and asks the player to refresh its UI. Cleanup
     * resets it to false at the end either way.
     */
    boolean keepVideoTexture;
    /**
     * Per-item textures (backgrounds, message background), deleted on every cleanup.
     */
    private List<GLTexture> textures;
    /**
     * Font and icon textures created once per surface. They are deleted only when cleanup runs
     * with the app closing.
     */
    private List<GLTexture> appTextures;
    /**
     * Set by showStillMenu; while true, each onNewFrame first runs the still-menu update before
     * the normal path.
     */
    boolean menuActive = false;
    /**
     * One-shot request so the native still-menu switch happens on the first frame after
     * showStillMenu.
     */
    private boolean stillMenuRequested = false;
    private ArrayList<SubtitleCue> subtitles;
    /**
     * Start of the one-second window in which onNewFrame keeps retrying loadBackground. 0 means
     * the window has not opened.
     */
    private long stillImageStartTime = 0;
    /**
     * Largest landscape width seen by setScreenSize, used by onSurfaceCreated when it exceeds the
     * display width; maxHeight works the same way for height.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    /**
     * Released by releaseSurface, which nulls it so a second call does nothing.
     */
    Surface surface;
    VideoHelper player;
    /**
     * Message kept by showMessageBox before GL init. onSurfaceCreated replays it, a non-empty
     * title also unblocks rendering in onNewFrame, and cleanup clears all three fields.
     */
    String pendingMessageTitle = null;
    private String pendingMessageBody = null;
    private String pendingMessageButton = null;

    /**
     * Creates the native renderer right away, so the handle exists before onSurfaceCreated or any
     * of the add methods use it.
     */
    public VideoRendererBase(Activity activity, VideoActivityInterface videoActivityInterface, VideoHelper videoManager) {
        this.activity = activity;
        this.activityInterface = videoActivityInterface;
        player = videoManager;
        nativeHandle = MainJNI.create();
    }

    /** Allocates GPU textures and performs SDK GL initialisation. */
    final void onSurfaceCreated() {
        // Set first so the showMessageBox replay near the end of this method goes straight to
        // native code instead of being stored again.
        glInitialized = true;
        try {
            // The GPU renderer string is cached in a static field and a preference only the first
            // time. Any exception is ignored so setup continues without it.
            if(VideoUtil.GPU_NAME == null){
                VideoUtil.GPU_NAME = GLES10.glGetString(GLES10.GL_RENDERER);
                SdkUtil.setStringPref(activity, "gpu_name", GLES10.glGetString(GLES10.GL_RENDERER));
            }
        } catch (Exception e) {}
        // All texture setup runs under mTextureLock, the same lock the cleanup path in onNewFrame
        // takes, so the lists are never filled and deleted at the same time.
        synchronized (mTextureLock) {
        // Fresh lists on every surface creation. Entries from an earlier surface are dropped here,
        // not deleted.
        textures = new ArrayList<GLTexture>();
        appTextures = new ArrayList<GLTexture>();

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize, available from API 17, includes system bars. Older devices fall back to
        // getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        // Forces landscape order, e.g. a 1080x2340 portrait display becomes 2340 wide by 1080
        // high. Zero sizes are left alone.
        if(size.x > 0 && size.y > 0 && size.y > size.x){
            int temp = size.y;
            size.y = size.x;
            size.x = temp;
        }

        int screenWidth = size.x;
        int screenHeight = size.y;
        if (screenWidth > 0 && screenHeight > 0 && screenHeight > screenWidth) {
            int swap = screenHeight;
            screenHeight = screenWidth;
            screenWidth = swap;
        }

        // Larger sizes recorded by setScreenSize win, each axis on its own. For example, a
        // 1920x1080 display with maxWidth 2560 and maxHeight 0 gives 2560x1080.
        if (maxWidth > 0 && maxWidth > screenWidth) {
            screenWidth = maxWidth;
        }
        if (maxHeight > 0 && maxHeight > screenHeight) {
            screenHeight = maxHeight;
        }

        Log.e("test", "onSurfaceCreated() w:" + screenWidth + " h: " + screenHeight);
        // Order here: screen size to native, then the subclass hook, then native Init, so
        // beforeNativeInit sees a sized but not yet initialised renderer.
        MainJNI.setScreenSize(nativeHandle, screenWidth, screenHeight);

        beforeNativeInit();

        Log.e("test", "init(): 0  1");
        MainJNI.Init(nativeHandle, 0, 1);
        try {
            // The bitmap font is set only when both the PNG page and the .fnt file exist in the
            // storage resources folder. Any failure is logged and setup carries on without a font.
            File fontPng = new File(SdkUtil.getStorageDir(activity) + "/resources/Roboto_1024_0.png");
            File fontFnt = new File(SdkUtil.getStorageDir(activity) + "/resources/Roboto_1024.fnt");
            if (fontPng.exists() && fontFnt.exists()) {
                GLTexture texture = GLTexture.loadTexture(SdkUtil.getStorageDir(activity) + "/resources/Roboto_1024_0.png");
                String fntFile = SdkUtil.getStorageDir(activity) + "/resources/Roboto_1024.fnt";
                int textureId = texture.textureId;
                MainJNI.setFont(nativeHandle, fntFile, textureId);
                appTextures.add(texture);
            }
        } catch (Exception e) {
            Log.e(logTag, "initFontInOpenGlThread() error " + e.getMessage());
        }

        // Collects name, GL id and size for each icon. They are sent to native code in one
        // AddTextures call near the end.
        ArrayList<TextureInterface> addedTextures = new ArrayList<>();

        // Every icon follows the same pattern: decode the drawable, create a GL texture, and on
        // success register it under a fixed name and keep it in appTextures. If creation returns
        // null, that name is simply not registered.
        GLTexture previousTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_vr_previous));
        if (previousTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Previous";
            item.TexId = previousTexture.textureId;
            item.Width = previousTexture.width;
            item.Heigth = previousTexture.height;
            addedTextures.add(item);
            appTextures.add(previousTexture);
        }

        // Hover variants use the base name plus "Hover" and are registered right after their base
        // icon.
        GLTexture previousHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_vr_previous_hover));
        if (previousHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "PreviousHover";
            item.TexId = previousHighlightTexture.textureId;
            item.Width = previousHighlightTexture.width;
            item.Heigth = previousHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(previousHighlightTexture);
        }

        // Subtitle toggle icons: CCOn/CCOnHover and CCOff/CCOffHover pairs.
        GLTexture subtitleOnTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_subtitle));
        if (subtitleOnTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "CCOn";
            item.TexId = subtitleOnTexture.textureId;
            item.Width = subtitleOnTexture.width;
            item.Heigth = subtitleOnTexture.height;
            addedTextures.add(item);
            appTextures.add(subtitleOnTexture);
        }

        GLTexture subtitleOnHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_subtitle_hover));
        if (subtitleOnHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "CCOnHover";
            item.TexId = subtitleOnHighlightTexture.textureId;
            item.Width = subtitleOnHighlightTexture.width;
            item.Heigth = subtitleOnHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(subtitleOnHighlightTexture);
        }

        GLTexture subtitleOffTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_sub_01));
        if (subtitleOffTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "CCOff";
            item.TexId = subtitleOffTexture.textureId;
            item.Width = subtitleOffTexture.width;
            item.Heigth = subtitleOffTexture.height;
            addedTextures.add(item);
            appTextures.add(subtitleOffTexture);
        }

        GLTexture subtitleOffHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_sub_01_h));
        if (subtitleOffHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "CCOffHover";
            item.TexId = subtitleOffHighlightTexture.textureId;
            item.Width = subtitleOffHighlightTexture.width;
            item.Heigth = subtitleOffHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(subtitleOffHighlightTexture);
        }

        GLTexture nextTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_vr_next));
        if (nextTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Next";
            item.TexId = nextTexture.textureId;
            item.Width = nextTexture.width;
            item.Heigth = nextTexture.height;
            addedTextures.add(item);
            appTextures.add(nextTexture);
        }

        GLTexture nextHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_vr_next_hover));
        if (nextHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "NextHover";
            item.TexId = nextHighlightTexture.textureId;
            item.Width = nextHighlightTexture.width;
            item.Heigth = nextHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(nextHighlightTexture);
        }

        GLTexture pauseTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_vr_pause));
        if (pauseTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Pause";
            item.TexId = pauseTexture.textureId;
            item.Width = pauseTexture.width;
            item.Heigth = pauseTexture.height;
            addedTextures.add(item);
            appTextures.add(pauseTexture);
        }

        GLTexture pauseHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_vr_pause_hover));
        if (pauseHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "PauseHover";
            item.TexId = pauseHighlightTexture.textureId;
            item.Width = pauseHighlightTexture.width;
            item.Heigth = pauseHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(pauseHighlightTexture);
        }

        GLTexture playTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_vr_play));
        if (playTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Play";
            item.TexId = playTexture.textureId;
            item.Width = playTexture.width;
            item.Heigth = playTexture.height;
            addedTextures.add(item);
            appTextures.add(playTexture);
        }

        GLTexture playHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_vr_play_hover));
        if (playHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "PlayHover";
            item.TexId = playHighlightTexture.textureId;
            item.Width = playHighlightTexture.width;
            item.Heigth = playHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(playHighlightTexture);
        }

        GLTexture restartTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_restart));
        if (restartTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Restart";
            item.TexId = restartTexture.textureId;
            item.Width = restartTexture.width;
            item.Heigth = restartTexture.height;
            addedTextures.add(item);
            appTextures.add(restartTexture);
        }

        GLTexture restartHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_restart_hover));
        if (restartHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "RestartHover";
            item.TexId = restartHighlightTexture.textureId;
            item.Width = restartHighlightTexture.width;
            item.Heigth = restartHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(restartHighlightTexture);
        }

        GLTexture mainMenuTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_exit));
        if (mainMenuTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "MainMenu";
            item.TexId = mainMenuTexture.textureId;
            item.Width = mainMenuTexture.width;
            item.Heigth = mainMenuTexture.height;
            addedTextures.add(item);
            appTextures.add(mainMenuTexture);
        }

        GLTexture mainMenuHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_icon_exit_h));
        if (mainMenuHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "MainMenuHover";
            item.TexId = mainMenuHighlightTexture.textureId;
            item.Width = mainMenuHighlightTexture.width;
            item.Heigth = mainMenuHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(mainMenuHighlightTexture);
        }

        // Four volume levels, registered from the vol0 to vol3 drawables as Vol0, Vol33, Vol66 and
        // Vol100.
        GLTexture volume0Texture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.vol0));
        if (volume0Texture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Vol0";
            item.TexId = volume0Texture.textureId;
            item.Width = volume0Texture.width;
            item.Heigth = volume0Texture.height;
            addedTextures.add(item);
            appTextures.add(volume0Texture);
        }

        GLTexture volume33Texture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.vol1));
        if (volume33Texture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Vol33";
            item.TexId = volume33Texture.textureId;
            item.Width = volume33Texture.width;
            item.Heigth = volume33Texture.height;
            addedTextures.add(item);
            appTextures.add(volume33Texture);
        }

        GLTexture volume66Texture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.vol2));
        if (volume66Texture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Vol66";
            item.TexId = volume66Texture.textureId;
            item.Width = volume66Texture.width;
            item.Heigth = volume66Texture.height;
            addedTextures.add(item);
            appTextures.add(volume66Texture);
        }

        GLTexture volume100Texture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.vol3));
        if (volume100Texture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Vol100";
            item.TexId = volume100Texture.textureId;
            item.Width = volume100Texture.width;
            item.Heigth = volume100Texture.height;
            addedTextures.add(item);
            appTextures.add(volume100Texture);
        }

        // Page navigation arrows. The translucent drawable is the normal state and the white
        // drawable is the hover state.
        GLTexture nextPageTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_next_translucent));
        if (nextPageTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "NextPage";
            item.TexId = nextPageTexture.textureId;
            item.Width = nextPageTexture.width;
            item.Heigth = nextPageTexture.height;
            addedTextures.add(item);
            appTextures.add(nextPageTexture);
        }

        GLTexture nextPageHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_next_white));
        if (nextPageHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "NextPageHover";
            item.TexId = nextPageHighlightTexture.textureId;
            item.Width = nextPageHighlightTexture.width;
            item.Heigth = nextPageHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(nextPageHighlightTexture);
        }

        GLTexture previousPageTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_previous_translucent));
        if (previousPageTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "PreviousPage";
            item.TexId = previousPageTexture.textureId;
            item.Width = previousPageTexture.width;
            item.Heigth = previousPageTexture.height;
            addedTextures.add(item);
            appTextures.add(previousPageTexture);
        }

        GLTexture previousPageHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_previous_white));
        if (previousPageHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "PreviousPageHover";
            item.TexId = previousPageHighlightTexture.textureId;
            item.Width = previousPageHighlightTexture.width;
            item.Heigth = previousPageHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(previousPageHighlightTexture);
        }

        GLTexture menuPlayTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_play));
        if (menuPlayTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "MenuPlay";
            item.TexId = menuPlayTexture.textureId;
            item.Width = menuPlayTexture.width;
            item.Heigth = menuPlayTexture.height;
            addedTextures.add(item);
            appTextures.add(menuPlayTexture);
        }

        GLTexture menuPlayHighlightTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_play_hover));
        if (menuPlayHighlightTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "MenuPlayHover";
            item.TexId = menuPlayHighlightTexture.textureId;
            item.Width = menuPlayHighlightTexture.width;
            item.Heigth = menuPlayHighlightTexture.height;
            addedTextures.add(item);
            appTextures.add(menuPlayHighlightTexture);
        }

        // Download states: available, disabled, in progress, and cancel.
        GLTexture menuDownloadTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_download_1));
        if (menuDownloadTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Download";
            item.TexId = menuDownloadTexture.textureId;
            item.Width = menuDownloadTexture.width;
            item.Heigth = menuDownloadTexture.height;
            addedTextures.add(item);
            appTextures.add(menuDownloadTexture);
        }

        GLTexture menuDownloadDisabledTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_download_1_disabled));
        if (menuDownloadDisabledTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "DownloadOff";
            item.TexId = menuDownloadDisabledTexture.textureId;
            item.Width = menuDownloadDisabledTexture.width;
            item.Heigth = menuDownloadDisabledTexture.height;
            addedTextures.add(item);
            appTextures.add(menuDownloadDisabledTexture);
        }

        GLTexture menuDownloadingTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_download_2));
        if (menuDownloadingTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "Downloading";
            item.TexId = menuDownloadingTexture.textureId;
            item.Width = menuDownloadingTexture.width;
            item.Heigth = menuDownloadingTexture.height;
            addedTextures.add(item);
            appTextures.add(menuDownloadingTexture);
        }

        GLTexture menuCancelTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lc_download_3));
        if (menuCancelTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "DownloadCancel";
            item.TexId = menuCancelTexture.textureId;
            item.Width = menuCancelTexture.width;
            item.Heigth = menuCancelTexture.height;
            addedTextures.add(item);
            appTextures.add(menuCancelTexture);
        }

        // Status badges for draft mode and geo-blocking, neither with a hover variant.
        GLTexture menuDraftTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_draft_nodpi));
        if (menuDraftTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "DraftMode";
            item.TexId = menuDraftTexture.textureId;
            item.Width = menuDraftTexture.width;
            item.Heigth = menuDraftTexture.height;
            addedTextures.add(item);
            appTextures.add(menuDraftTexture);
        }

        GLTexture menuGeoTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_geoblock_nodpi));
        if (menuGeoTexture != null) {
            TextureInterface item = new TextureInterface();
            item.Name = "GeoBlock";
            item.TexId = menuGeoTexture.textureId;
            item.Width = menuGeoTexture.width;
            item.Heigth = menuGeoTexture.height;
            addedTextures.add(item);
            appTextures.add(menuGeoTexture);
        }

        // The logo texture is kept in appTextures so it is deleted on app close, but it is not
        // registered with native code here.
        GLTexture logoTexture = activityInterface.showLogoOnMainPage();
        if (logoTexture != null) {
            appTextures.add(logoTexture);
        }

        // The tutorial texture is built only while the pref is false. The pref is set before the
        // texture is created, so a failed creation is not retried on later surfaces.
        try {
            boolean tutorialShown = SdkUtil.getBooleanPref(activity, "is_tutorial_shown", false);
            if (!tutorialShown) {
                SdkUtil.setBooleanPref(activity, "is_tutorial_shown", true);
                GLTexture tutorialTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tutorial));
                if (tutorialTexture != null) {
                    TextureInterface item = new TextureInterface();
                    item.Name = "DialogHelp";
                    item.TexId = tutorialTexture.textureId;
                    item.Width = tutorialTexture.width;
                    item.Heigth = tutorialTexture.height;
                    addedTextures.add(item);
                    appTextures.add(tutorialTexture);
                }
            }
        } catch (Exception e) {
        }

        // Replays a message stored before GL init. With an empty or null title this call does
        // nothing.
        showMessageBox(pendingMessageTitle, pendingMessageBody, pendingMessageButton);
        // The dark gray background is built only when a message is pending. It goes into textures,
        // so the next cleanup deletes it.
        if (!TextUtils.isEmpty(pendingMessageTitle)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                GLTexture backgroundTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.darkgray));
                if (backgroundTexture != null) {
                    textures.add(backgroundTexture);
                    darkGrayTexId = backgroundTexture.textureId;
                }
            } catch (Exception | Error ignored) {
            }
        }

        // Skipped when every decode failed, so native code never gets an empty list.
        if (addedTextures.size() > 0) {
            MainJNI.AddTextures(nativeHandle, addedTextures);
        }
        // The subclass hook runs while mTextureLock is still held.
        onGlInitialized();
        } // end synchronized (mTextureLock)
        // Discards any frame flagged before setup finished, under the same monitor that
        // onFrameAvailable uses.
        synchronized (this) {
            frameReady = false;
        }
    }

    /** Requests beforeNativeInit() on the next frame. */
    public final void requestReinit() {
        // Consumed by onNewFrame only on frames where the main page is not shown.
        needsReinit = true;
    }

    /**
     * Keeps a running landscape maximum across calls, used at the next onSurfaceCreated. For
     * example, (1080,1920) then (1200,1920) leave maxWidth 1920 and maxHeight 1200.
     */
    final void setScreenSize(int screenWidth, int screenHeight) {
        int likelyWidth = screenWidth;
        int likelyHeight = screenHeight;
        if (likelyWidth > 0 && likelyHeight > 0 && likelyHeight > likelyWidth) {
            int swap = likelyHeight;
            likelyHeight = likelyWidth;
            likelyWidth = swap;
        }
        // A stored 0 means unset, so the first positive call always records its value.
        if (maxWidth == 0 || likelyWidth > maxWidth) {
            maxWidth = likelyWidth;
        }
        if (maxHeight == 0 || likelyHeight > maxHeight) {
            maxHeight = likelyHeight;
        }
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if(surfaceTexture == null){
            return;
        }

        // Set before the player checks, so a frame counts as ready even when no player is
        // attached.
        frameReady = true;
        if(this.player == null){
            return;
        }

        final boolean hasPlayer = (player.getPlayer() != null && player.getPlayer().hasPlayer());
        if (!hasPlayer) {
            return;
        }

        if(hasPlayer) {
            try {
                // The position goes back to the helper, and its frame index is what the next
                // MainJNI.Update receives. Any failure leaves the previous index in place.
                int position = player.getPlayer().getCurrentPosition();
                player.updatePlaybackPosition(position);
                videoTexId = (int) SdkUtil.millisToFrame(position);
            } catch (Exception e) {
            }
        }
    }

    /** Per-frame rendering. */
    public final void onNewFrame() {
        // Still-menu pass. On the first frame after showStillMenu, navigation is hidden and native
        // code switches to the still menu, then the frame updates with mode 1. It does not return,
        // so the rest of the method still runs.
        if(menuActive){
            if(stillMenuRequested){
                stillMenuRequested = false;
                setNavigationVisible(false);
                MainJNI.SetStillMenu(nativeHandle, true);
            }
            if(surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
            MainJNI.Update(nativeHandle, videoTexId, frameReady, 1);
            handleDialogClick();
        }

        // The main page renders without video (index 0, no frame, mode 2) and returns early.
        // Reinit and cleanup requests therefore wait until the main page is hidden.
        if (this.activityInterface.getIsMainPageShown()) {
            onMainPageShown();
            MainJNI.SetMovieLoaded(nativeHandle, false);
            updateControllerTransform();
            MainJNI.Update(nativeHandle, 0, false, 2);
            if(surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
            return;
        }

        MainJNI.SetMovieLoaded(nativeHandle, true);

        // Runs the subclass hook once per requestReinit, or once per frame where a message is
        // pending and there is no surface texture.
        if (needsReinit) {
            needsReinit = false;
            beforeNativeInit();
        }

        // Cleanup pass. It tears down the current item and returns at the end, so nothing else is
        // rendered on this frame.
        if (needsCleanup) {
            needsCleanup = false;
            // Read once so the same answer drives both which textures are deleted and whether
            // native code is destroyed or only cleared.
            final boolean appClosing = activityInterface.getIsAppClosing();
            synchronized (mTextureLock) {
            if (textures != null) {
                // Each texture is deleted on its own, so one failing delete does not stop the
                // rest. The list is cleared afterwards.
                for (int i = 0; i < textures.size(); i++) {
                    try {
                        Log.d("test", "deleteAllTextures() id:" + textures.get(i).textureId);
                        GLTexture.deleteTexture(textures.get(i).textureId);
                    } catch (Exception ex) {
                    }
                }
                textures.clear();
                backgroundTextureId = 0;
            }

            if (!keepVideoTexture) {
                // 0 and -1 both mean there is no live video texture, so nothing is deleted for
                // them.
                boolean textureNotDeleted = videoTextureId != -1 && videoTextureId != 0;
                if (textureNotDeleted) {
                    try {
                        Log.d("test", "deleteAllTextures() mVideoTextureID id:" + videoTextureId);
                        GLTexture.deleteTexture(videoTextureId);
                    } catch (Exception ex) {
                    }
                }

                videoTextureId = 0;
            }

            // App-wide icons and the font survive ordinary cleanup and are deleted only when the
            // app is closing.
            if (appClosing) {
                darkGrayTexId = 0;

                //delete app textures
                if (appTextures != null) {
                    for (int i = 0; i < appTextures.size(); i++) {
                        try {
                            Log.d("test", "deleteAllTextures(per app) id:" + appTextures.get(i).textureId);
                            GLTexture.deleteTexture(appTextures.get(i).textureId);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        } // end synchronized (mTextureLock)

        if (surfaceTexture != null) {
            // The listener is detached before release, so the released texture no longer reports
            // frames to this renderer.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (activity != null) {
            player.pendingText = null;
        }
        // Per-item state goes back to its initial values, so the next item goes through startup
        // and the timers start fresh.
        stillImageStartTime = 0;
        isMovieStarted = false;
        cameraSwitchesSet = false;
        videoWaitStart = 0;
        reinitStartTime = 0;
        pendingMessageTitle = null;
        pendingMessageBody = null;
        pendingMessageButton = null;

        if (activity != null) {
            player.resetState();
        }

        try {
            // Heatmap data is stopped and uploaded only when it was in use, the still menu was not
            // ready, and a JSON path exists. Each value that fails to read keeps its empty string
            // or 0 default.
            if (player.useHeatmap && !player.stillMenuReady) {
                MainJNI.HeatmapStop(nativeHandle);
                if (!TextUtils.isEmpty(player.jsonPath)) {
                    String appVersion = null;
                    try {
                        appVersion = activity.getPackageManager()
                                .getPackageInfo(activity.getPackageName(), 0).versionName;
                    } catch (Exception ignored) {}

                    String heatTime = "", heatHRot = "", heatVRot = "";
                    String heatData = "", heatIsVR = "", glVer = "", glRenderer = "";
                    int maxTexSize = 0;
                    try {
                        heatTime     = SdkUtil.decodeUtf8(MainJNI.HeatmapGetTimeString(nativeHandle));
                        heatHRot     = SdkUtil.decodeUtf8(MainJNI.HeatmapGetHRotString(nativeHandle));
                        heatVRot     = SdkUtil.decodeUtf8(MainJNI.HeatmapGetVRotString(nativeHandle));
                        heatData     = SdkUtil.decodeUtf8(MainJNI.HeatmapGetCountString(nativeHandle));
                        heatIsVR     = SdkUtil.decodeUtf8(MainJNI.HeatmapGetIsVRString(nativeHandle));
                        glVer        = SdkUtil.decodeUtf8(MainJNI.GetOpenGLVersion(nativeHandle));
                        glRenderer   = SdkUtil.decodeUtf8(MainJNI.GetOpenGLRenderer(nativeHandle));
                        maxTexSize   = MainJNI.GetMaxTexSize(nativeHandle);
                    } catch (Exception ignored) {}

                    String currentBranchId = null;
                    try {
                        currentBranchId = player.currentResourceInfo.branchId;
                    } catch (Exception ignored) {}

                    VideoHelper videoManager = player;
                    // The collected values are handed to HeatmapSender, which is started here, so
                    // this frame does not wait for the upload.
                    new HeatmapSender("sendHeatmap", activityInterface.getClientName(),
                            com.obvirio.liquidcinemasdk.json.JsonPresenter.json_id,
                            videoManager.jsonPath, appVersion, heatTime, heatHRot,
                            heatVRot, heatData, heatIsVR, glVer, glRenderer,
                            maxTexSize, currentBranchId, 3, activity).start();
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "sendHeatmap error: " + e.getMessage());
        }

        // On app close the native object is destroyed. Otherwise it is only cleared so the same
        // handle serves the next item.
        if (appClosing) {
            MainJNI.destroy(nativeHandle);
            Log.d("lc_debug", "***** MainJNI.destroy()");

        } else {
            MainJNI.clear(nativeHandle);
            Log.d("lc_debug", "***** MainJNI.clear()");

        }

        // When the video texture was kept, the player refreshes its UI. The flag then resets so
        // the next cleanup deletes the texture unless it is set again.
        if (keepVideoTexture) {
            player.refreshUi();
        }
        keepVideoTexture = false;
        return;
    } // end needsCleanup
  try{
    // Until camera switches are set or a message is pending, playback is paused and nothing is
    // rendered.
    if (!cameraSwitchesSet && TextUtils.isEmpty(pendingMessageTitle)) {
                if(player.isVideoPlaying2()){
                    player.pausePlayers();
                }
                return;
            }
            // Shares the monitor with onFrameAvailable, so frameReady stays stable from the
            // texture update through its reset at the end.
            synchronized (this) {
                onMainPageShown();
                final boolean hasPlayer = (player.getPlayer() != null && player.getPlayer().hasPlayer());
                boolean hasAudio = false;
                try {
                    hasAudio = (player.spatDecoder != null);
                }catch (Exception ignore){}

                // When a spatial decoder exists, the audio listener follows the view: forward
                // comes from matrix elements 8–10 and up from elements 4–6.
                if(hasAudio){
                    try {
                        float[] m = MainJNI.GetViewMatrix(nativeHandle);
                        float[] forward = { m[8], m[9], m[10] };
                        float[] up      = { m[4], m[5], m[6] };
                        TBAudioEngine.setListenerOrientation(
                                new TBVector(forward[0], forward[1], forward[2]),
                                new TBVector(up[0], up[1], up[2]));
                    }catch(Exception e){
                        Log.e(logTag, "handleTwoBigEar() error: " + e.getMessage());
                    }
                }

                updateControllerTransform();

                // Startup for a video item runs once, as soon as the player reports non-zero
                // dimensions.
                if (!isMovieStarted && hasPlayer) {
                    menuActive = false;
                    if(!player.isLoading) {
                        MainJNI.SetUseBufferingReticle(nativeHandle, false);
                    }
                    int width;
                    int height;
                    width = player.getPlayer().getVideoWidth();
                    height = player.getPlayer().getVideoHeight();
                    // Setup order: native movie size, branching off, volume bar, subtitles,
                    // overlays plus the optional authoring mode, heatmap start, then the UI-thread
                    // task.
                    if (width > 0 && height > 0) {
                        player.clearBranchSwitching();
                        setNavigationVisible(false);
                        isMovieStarted = true;
                        MainJNI.setMovieSize(nativeHandle, width, height);
                        setBranching(false);
                        activityInterface.updateVolumeBar();

                        try {
                            initSubtitles();
                        } catch (Exception e) {
                            Log.e(logTag, "initSubtitle() " + e.getMessage());
                        }

                        try {
                            addOverlays();

                            // handle authoring mode
                            long showAuthoring = SdkUtil.getLongPref(activity, "action_show_authoring", 0);
                            if (showAuthoring == 1) {
                                MainJNI.SetAuthorMode(nativeHandle, true);
                                MainJNI.ShowHitBox(nativeHandle, true, false);
                            }
                        } catch (Exception e) {
                            Log.e(logTag, "addOverlayImp(), addCreditImp() " + e.getMessage());
                        }

                        try {
                            if (player.useHeatmap) {

                                // The heatmap directory is created before sampling starts. Any
                                // failure is only logged, and playback continues.
                                SdkUtil.ensureDirectory(SdkUtil.getStorageDir(activity) + "/heatmap/");
                                MainJNI.HeatmapSetInterval(nativeHandle, 0.25f);
                                MainJNI.HeatmapStart(nativeHandle);
                            }

                        } catch (Exception e) {
                            Log.e(logTag, "Start heat map() " + e.getMessage());
                        }
                        activity.runOnUiThread(new RendererFrameTask(this));
                        if(surfaceTexture != null) {
                            surfaceTexture.updateTexImage();
                        }
                        Log.d("lc_debug","onNewFrame() - mIsInitFinishedRunOnce - end");

                    } else {
                        // While dimensions are still 0, two timers run. For example, with
                        // reinitStartTime at 1000, a frame at 1501 gives 501 > 500, so
                        // runOnMainThread is called once and the timer is set to -1 until cleanup
                        // resets it.
                        frameReady = false;
                        try {
                            if (reinitStartTime != -1) {
                                if (reinitStartTime == 0) {
                                    reinitStartTime = System.currentTimeMillis();
                                } else {
                                    long duration = System.currentTimeMillis() - reinitStartTime;
                                    if (duration > 500) {
                                        reinitStartTime = -1;
                                        videoWaitStart = 0;
                                        Log.e(logTag, "*** reInitializeVideoPlayer()");
                                        player.runOnMainThread();
                                    }
                                }
                            }

                            // Only for HTTP sources: every 5000 ms without dimensions,
                            // startPendingPlayback is called and the timer restarts, so the call
                            // repeats while the wait lasts.
                            if(player.isHttpSource()) {
                                if (videoWaitStart == 0) {
                                    videoWaitStart = System.currentTimeMillis();
                                } else {
                                    long duration = System.currentTimeMillis() - videoWaitStart;
                                    if (duration > 5000) {
                                        videoWaitStart = 0;
                                        player.startPendingPlayback();
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }

                    }
                } else if (!isMovieStarted && player.isStillMenu) {
                    // A still-menu item starts right away without waiting for video size.
                    // Subtitles and heatmap are not set up.
                    Log.v("test2", "stillMenu run");
                    menuActive = false;
                    if(!player.isLoading) {
                        MainJNI.SetUseBufferingReticle(nativeHandle, false);
                    }
                    isMovieStarted = true;
                    player.clearBranchSwitching();
                    setNavigationVisible(false);
                    try {
                        setBranching(false);
                        addOverlays();
                    } catch (Exception e) {
                        Log.e(logTag, "addOverlayImp(), addCreditImp() " + e.getMessage());
                    }
                    if(surfaceTexture != null) {
                        surfaceTexture.updateTexImage();
                    }
                } else if (!TextUtils.isEmpty(pendingMessageTitle)) {
                    // With only a message pending, the frame keeps rendering. If there is no
                    // surface texture, a reinit is requested for the next frame.
                    setNavigationVisible(false);
                    if(surfaceTexture != null) {
                        surfaceTexture.updateTexImage();
                    }else{
                        needsReinit = true;
                    }
                }

                try {
                    // A still background is loaded from the player's pending path while none is
                    // loaded. Retries happen only within 1000 ms of the first attempt, and cleanup
                    // reopens the window.
                    if(player.pendingText != null && backgroundTextureId == 0){
                        if(stillImageStartTime == 0){
                            stillImageStartTime = System.currentTimeMillis();
                        }
                        if(System.currentTimeMillis() - stillImageStartTime < 1000){
                            loadBackground(player.pendingText);
                        }
                    }
                }catch (Exception e){
                    Log.e(logTag, "loadStillImageBackground() error: " + e.getMessage());
                }

                try {
                    // A size change during playback is sent to native code only when both
                    // dimensions are positive. The dirty flag is cleared either way.
                    if (player.getPlayer().isSurfaceDirty()) {
                        player.getPlayer().clearSurfaceDirty();
                        int width;
                        int height;
                        width = player.getPlayer().getVideoWidth();
                        height = player.getPlayer().getVideoHeight();

                        if(width > 0 && height > 0) {
                            MainJNI.setMovieSize(nativeHandle, width, height);
                        }
                    }
                }catch (Exception e){
                    Log.e(logTag, "handleVideoSizeChanged() error: " + e.getMessage());
                }

                long currentTime = System.currentTimeMillis();
                // The texture is refreshed on every flagged frame, and otherwise at most once per
                // 1000 ms. lastFrameTime only moves when a surface texture exists.
                if (frameReady) {
                    if(surfaceTexture != null) {
                        surfaceTexture.updateTexImage();
                    }
                    lastFrameTime = currentTime;
                } else if (currentTime - lastFrameTime > 1000) {
                    if(surfaceTexture != null) {
                        surfaceTexture.updateTexImage();
                        lastFrameTime = currentTime;
                    }
                }

                // The still-menu state is pushed every frame, and Update is called with mode 1 for
                // the still menu and 0 otherwise.
                MainJNI.SetStillMenu(nativeHandle, player.isStillMenu);
                if (player.isStillMenu) {
                    MainJNI.Update(nativeHandle, videoTexId, frameReady, 1);
                } else {
                    MainJNI.Update(nativeHandle, videoTexId, frameReady, 0);
                }

                handleDialogClick();

                // Native code reports one branch event per frame; -1 means none. Known codes from
                // -2 to -12 map to player or activity actions, and any other code is only logged.
                int event = MainJNI.GetBranchEvent(nativeHandle);
                if (event != -1) {
                    Log.d(logTag, "***** Branch Event detected " + event);
                    if (event == -2) {
                        Log.d(logTag, "**************** Play");
                        player.playVideo();
                    } else if (event == -3) {
                        Log.d(logTag, "**************** Pause");
                        player.pauseVideo();
                    } else if (event == -4) {
                        Log.e(logTag, "**************** Previous/Back");
                        // Previous and next both release the player before asking the activity to
                        // switch items.
                        player.release();
                        activityInterface.playPreviousVideo();
                    } else if (event == -5) {
                        Log.e(logTag, "**************** Next/Exit");
                        player.release();
                        activityInterface.playNextVideo();
                    } else if (event == -6) {
                        Log.d(logTag, "**************** Replay");
                        // Replay restarts from 0 with full volume, clears branch switching and
                        // resets native state.
                        player.seekTo(0, true);
                        player.playVideo();
                        player.setFullVolume();
                        player.clearBranchSwitching();
                        MainJNI.reset(nativeHandle);
                    } else if (event == -7) {
                        Log.d(logTag, "**************** Show Subtitles");
                        player.setColorMode(true);
                    } else if (event == -8) {
                        Log.d(logTag, "**************** Hide Subtitles");
                        player.setColorMode(false);
                    } else if (event == -9) {
                        Log.d(logTag, "**************** Volume");
                        // The volume chosen in native UI is applied to the system volume through
                        // the activity.
                        float level = MainJNI.GetVolume(nativeHandle);
                        activityInterface.setSystemVolumeFromNative(level);
                    } else if (event == -10) {
                        Log.d(logTag, "**************** Fade Sound");
                        player.onBranchFadeStart();
                    } else if (event == -11) {
                        float seekTo = MainJNI.GetSeekValue(nativeHandle);
                        Log.e(logTag, "**************** Seek To " + (int) seekTo);
                        player.seekTo((int) seekTo, true);
                        player.clearBranchSwitching();
                    }else if (event == -12) {
                        Log.e(logTag, "**************** exit menu pressed");
                        activityInterface.backButtonImp();
                    }else {
                        Log.d(logTag, "*********** Unknown Command");
                    }
                }
                // Reached only when no exception occurred. An exception above skips this reset, so
                // the frame flag carries into the next pass.
                frameReady = false;
            }
        }catch(Exception ex){
            Log.e(logTag, "onNewFrame() error: " + ex.getMessage());
        }
    }

    /**
     * Reads the native dialog result once per frame: 0 is Yes/OK, 1 is No, and -1 or any other
     * value does nothing.
     */
    private void handleDialogClick() {
        int btn = MainJNI.GetDialogClicked(nativeHandle);
        if (btn != -1) {
            if (btn == 0) {
                Log.d(logTag, "***** Button 0 clicked Yes or OK");
                activityInterface.handleMessageBoxYesPressed();
            } else if (btn == 1) {
                Log.d(logTag, "***** Button 1 clicked NO");
                activityInterface.handleMessageBoxNoPressed();
            }
        }
    }

    protected final void setIsVR(boolean isVR) {
        MainJNI.SetIsVR(nativeHandle, isVR);
    }

    protected final void setDeviceOrientation(int orientation){
        MainJNI.setDeviceOrientation(nativeHandle, 3);
    }

    /**
     * Pauses native rendering and also marks it as not playing.
     */
    protected final void pauseRenderer() {
        MainJNI.pause(nativeHandle);
        MainJNI.SetPlaying(nativeHandle, false);
    }

    /**
     * Sends each switch in list order. A null or empty list adds the default cameras instead. The
     * flag is set even if an exception occurred, which unblocks rendering in onNewFrame.
     */
    protected final void addCameraSwitches(List<CameraSwitch> cameras) {
        try {
            if (cameras != null && cameras.size() != 0) {
                for (int i = 0; i < cameras.size(); i++) {
                    CameraSwitch camera = cameras.get(i);
                    MainJNI.addCameraSwitch(nativeHandle, camera);
                }
            } else {
                // With no camera switches, one default camera is added for each of the "mobile"
                // and "mobilevr" platforms. It uses the resource's projection type, or
                // VideoProjection.VIDEO_360 - 1 when that type is -1.
                if(player.currentResourceInfo.videoProjectionType != -1) {
                    addDefaultCameras(0, 0, player.currentResourceInfo.videoProjectionType, 0, 0, 65, false, false, 1.0F, 1.0F, -2.0F);
                }else{
                    addDefaultCameras(0, 0, VideoProjection.VIDEO_360 - 1, 0, 0, 65, false, false, 1.0F, 1.0F, -2.0F);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "addCameraSwitch()" + e.getMessage());
        }
        cameraSwitchesSet = true;
    }

    /**
     * Adds two identical cameras that differ only in platform, "mobile" and "mobilevr".
     */
    private void addDefaultCameras(int id, int time, int type, float hRot, float vRot, float fov, boolean isForceVR, boolean isForceVRot, float flatFilmDistance, float flatFilmScale, float forcedCameraWindow) {
        CameraSwitch camera = new CameraSwitch();
        configureCameraSwitch(camera, "mobile", id, time, type, hRot, vRot, fov, isForceVR, isForceVRot, flatFilmDistance, flatFilmScale, forcedCameraWindow);
        MainJNI.addCameraSwitch(nativeHandle, camera);

        camera = new CameraSwitch();
        configureCameraSwitch(camera, "mobilevr", id, time, type, hRot, vRot, fov, isForceVR, isForceVRot, flatFilmDistance, flatFilmScale, forcedCameraWindow);
        MainJNI.addCameraSwitch(nativeHandle, camera);
    }

    /**
     * Copies all parameters into the switch, always enables it, and sets its platform tag.
     */
    private static void configureCameraSwitch(CameraSwitch camera, String platform, int id, int time, int type, float hRot, float vRot, float fov, boolean isForceVR, boolean isForceVRot, float flatFilmDistance, float flatFilmScale, float forcedCameraWindow) {
        camera.Id = id;
        camera.StartTime = time;
        camera.Type = type;
        camera.hRot = hRot;
        camera.vRot = vRot;
        camera.Fov = fov;
        camera.isForceVR = isForceVR;
        camera.isForceVRot = isForceVRot;
        camera.FlatFilmDistance = flatFilmDistance;
        camera.FlatFilmScale = flatFilmScale;
        camera.ForcedCameraWindow = forcedCameraWindow;
        camera.isEnabled = true;
        camera.Platform = platform;
    }

    /**
     * Sends each tween to native code in list order. A null or empty list is a no-op.
     */
    public final void addCameraTweens(List<CameraTween> tweens) {
        if (tweens != null && tweens.size() > 0) {
            for (int i = 0; i < tweens.size(); i++) {
                CameraTween tween = tweens.get(i);
                MainJNI.addTween(nativeHandle, tween);
            }
        }
    }

    /**
     * Sends each fade in list order. A null or empty list is a no-op.
     */
    protected final void addFades(List<Fade> fades) {
        if (fades != null && fades.size() > 0) {
            for (int i = 0; i < fades.size(); i++) {
                Fade fade = fades.get(i);
                MainJNI.addFade(nativeHandle, fade);
            }
        }
    }

    /**
     * Sends each hit box in list order. A null or empty list is a no-op.
     */
    protected final void addHitBoxes(List<HitBox> hitBoxes) {
        if (hitBoxes != null && hitBoxes.size() > 0) {
            for (int i = 0; i < hitBoxes.size(); i++) {
                HitBox hitBox = hitBoxes.get(i);
                MainJNI.addHitBox(nativeHandle, hitBox);
            }
        }
    }

    /**
     * Before each overlay is passed to native code, the holder's bitmap file path is written into
     * it, which changes the shared Overlay object. A failure on one item, including an Error,
     * skips only that item.
     */
    private void addOverlays() {
        List<OverlayHolder> holders = overlayHolders;
        if (holders != null && holders.size() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            for (int i = 0; i < overlayHolders.size(); i++) {
                try {
                    OverlayHolder holder = overlayHolders.get(i);
                    Overlay overlay = holder.overlay;
                    overlay.FileName = holder.bitmapOverlayFile;
                    MainJNI.addOverlay(nativeHandle, overlay);

                } catch (Exception | Error ignored) {
                }
            }
        }
    }

    /**
     * If decoding fails, backgroundTextureId stays 0, so onNewFrame can retry within its
     * one-second window. A loaded texture goes into textures and is deleted at the next cleanup.
     */
    private void loadBackground(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Log.v("menuItemload", "loadbackground" + filePath);
            GLTexture bgTexture = GLTexture.createTextureFromBitmap(BitmapFactory.decodeFile(filePath, options));
            if (bgTexture == null) {
                return;
            }

            textures.add(bgTexture);
            backgroundTextureId = bgTexture.textureId;
            Log.v("menuItemload", "loadbackground" + filePath);
        } catch (Exception | Error e) {
        }
    }

    /**
     * Nulls the surface after release, so repeated calls do nothing. Exceptions are ignored.
     */
    protected final void releaseSurface() {
        try {
            if (surface != null) {
                surface.release();
                surface = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as scheduleTextureCleanup, but the video texture is deleted as well.
     */
    protected final void resetVideo() {
        keepVideoTexture = false;
        scheduleTextureCleanup();
    }

    /**
     * Besides requesting cleanup, it clears the startup flags, so frames after cleanup stay paused
     * until camera switches are set again.
     */
    protected final void scheduleTextureCleanup() {
        needsCleanup = true;
        cameraSwitchesSet = false;
        isMovieStarted = false;
    }

    /**
     * Stores the list reference. It is read by initSubtitles during the next movie startup.
     */
    protected final void setSubtitles(ArrayList<SubtitleCue> subtitles) {
        try {
            this.subtitles = subtitles;
        } catch (Exception e) {
            Log.e(logTag, "initSubtitle() " + e.getMessage());
        }
    }

    /**
     * Sets subtitle placement for three display modes, then converts each cue. Index is the list
     * position and Fps comes from ConstantLc.frameRate.
     */
    private void initSubtitles() {
        float x = 0.0f;
        float y = -0.6f;
        float z = 1.7f;
        MainJNI.setSubtitle(nativeHandle, x, y, z);

        x = 0.0f;
        y = -0.2f;
        z = 1.5f;
        float size = 1.0f;
        MainJNI.setSubtitleFlatVR(nativeHandle, x, y, z, size);

        x = 0.0f;
        y = -0.2f;
        z = 1.5f;
        size = 1.0f;
        MainJNI.setSubtitleVR(nativeHandle, x, y, z, size);

        if (subtitles != null && subtitles.size() > 0) {
            for (int i = 0; i < subtitles.size(); i++) {
                SubtitleCue cue = subtitles.get(i);
                SubtitleItem item = new SubtitleItem();
                item.StartTime = cue.start.time;
                item.EndTime = cue.end.time;
                item.Index = i;
                item.Fps = ConstantLc.frameRate;

                if (cue != null) {
                    if (cue.text != null && !cue.text.equals("")) {
                        // The trailing check ignores case, and the remaining tags become newlines.
                        // For example, "Hello<br />World<br />" becomes "Hello\nWorld". The cue's
                        // own text is overwritten in place.
                        if (cue.text.toLowerCase().endsWith("<br />")) {
                            cue.text = cue.text.substring(0, cue.text.toLowerCase().lastIndexOf("<br />"));
                        }
                        cue.text = cue.text.replaceAll("<br />", "\n");
                        item.Text = cue.text;
                    } else {
                        item.Text = "";
                    }
                } else {
                    item.Text = "";
                }

                MainJNI.addSubTitle(nativeHandle, item);
            }
        }
    }

    /**
     * Turns native subtitle rendering on or off.
     */
    protected final void setSubtitleEnabled(boolean enabled) {
        MainJNI.subtitleEnable(nativeHandle, enabled);
    }

    protected final void showLogo() {
        MainJNI.SetLogoVisible(nativeHandle, true);
    }

    /**
     * Also called with false during each movie and still-menu startup.
     */
    protected final void setBranching(boolean value) {
        MainJNI.SetIsBranching(nativeHandle, value);
    }

    /**
     * Exposes the native buffering reticle switch. Startup turns it off when the player is not
     * loading.
     */
    protected final void setUseBufferingReticle(boolean value) {
        MainJNI.SetUseBufferingReticle(nativeHandle, value);
    }

    private void setNavigationVisible(boolean visible) {
        boolean isVisible = false; // navigation is always hidden
        MainJNI.SetShowNavigation(nativeHandle, isVisible);
    }

    /**
     * The controller orientation is forwarded only when exactly four values are returned.
     * Otherwise the call is skipped.
     */
    private void updateControllerTransform() {
        float[] orientation = activityInterface.getOrientation();
        if(orientation != null && orientation.length == 4){
            MainJNI.setControllerTransform(nativeHandle, orientation);
        }
    }

    /**
     * A null or empty title is ignored. Before GL init the message is stored and replayed by
     * onSurfaceCreated.
     */
    protected final void showMessageBox(String title, String body, String btnText){
        if(!TextUtils.isEmpty(title)){
            if (!glInitialized) {
                pendingMessageTitle = title;
                pendingMessageBody = body;
                pendingMessageButton = btnText;
                return;
            }
            MainJNI.ShowMessageBox(nativeHandle, title, body, btnText);
        }
    }

    /**
     * Only sets flags; the switch happens in the next onNewFrame.
     */
    protected final void showStillMenu() {
        menuActive = true;
        stillMenuRequested = true;
    }

    public final void startNewVideo2() {
        Log.e(logTag, "startNewVideo()" );
        // Tells native code not to show the next movie.
        MainJNI.ShowNextMovie(nativeHandle, false);
    }

    /** Called at the end of onSurfaceCreated(). */
    abstract void onGlInitialized();

    /** Called before native init and when a reinit is requested. */
    abstract void beforeNativeInit();

    /** Called from onNewFrame() before the native update. */
    abstract void onMainPageShown();

}

/*
 * Hosts a Google VR video player activity and bridges it to native code. onCreate wires a
 * VideoHelper, the VideoSurfaceView and a VideoRenderer together, then starts playback from the
 * launching intent or falls back to the main page. Native code calls back in to start movies,
 * report page changes and answer message boxes, and Java passes camera, fade, volume and
 * controller input back through MainJNI using the renderer's native handle from appPtr(). The
 * public flag mainPageShown decides whether lifecycle, headset and back events reach the player or
 * go to main-page navigation. Subclasses supply catalogue, download, analytics and navigation
 * through abstract hooks.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.obvirio.liquidcinemasdk.platform.ControllerContract;
import com.obvirio.liquidcinemasdk.platform.ControllerPresenter;
import com.google.vr.sdk.base.AndroidCompat;
import com.google.vr.sdk.base.GvrActivity;

import java.io.File;

public abstract class VideoActivityAbs extends GvrActivity implements
        VideoActivityInterface,ControllerContract.View {

    /**
     * Created in onCreate and set to null in onDestroy, which is why most callers check it for
     * null first.
     */
    public VideoHelper playerController;
    private VideoSurfaceView  videoView = null;
    /**
     * Its nativeHandle identifies the native app instance in every MainJNI call; appPtr() reads it
     * through playerController.videoRenderer.
     */
    public VideoRenderer renderer = null;
    private boolean appClosing = false;
    /**
     * Starts true. In this class only startMovieFromNative writes it, setting it false; while it
     * is true, back presses and lifecycle callbacks skip the player.
     */
    public boolean mainPageShown = true;
    private PowerManager.WakeLock wakeLock;
    /**
     * Starts at 1 while lastPageNumber starts at 0, so a first report of page 1 is recorded but
     * does not reload the videos.
     */
    private int currentPageNumber = 1;
    /**
     * Holds the id of the message box on screen, or -1 when none is pending; the yes and no
     * handlers read it and then reset it.
     */
    private int pendingMessageBoxId= -1;
    private VolumeObserver settingsObserver;
    public boolean systemVolumeChanging = false;
    /**
     * Volume in stream steps, not a fraction; -1 means it has not been read yet and
     * dispatchKeyEvent fills it on first use.
     */
    private float deviceVolumeLevel = -1;
    private int lastPageNumber = 0;
    @Override
    public boolean getIsAppClosing() {
        return appClosing;

    }

    @Override
    public boolean getIsMainPageShown() {
        return mainPageShown;
    }
    /**
     * Implemented in native code and called once, as the last step of onCreate.
     */
    public native void nativeSetEnv();

    private ControllerContract.Presenter orientationSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the renderer needs playerController, setRenderer needs the view from
        // initSurfaceView, and the helper needs the renderer reference so appPtr() can reach the
        // native handle.
        super.onCreate(savedInstanceState);
        Log.e("test","onCreate() ");
        setContentView(R.layout.activity_video_non_vr_mode);
        playerController = new VideoHelper(this,this);
        initSurfaceView();
        renderer = new VideoRenderer(this,this,playerController);
        videoView.setRenderer(renderer);
        playerController.videoRenderer = renderer;
        VideoUtil.getMaxDisplayDimension(this);
        Intent i = getIntent();
        i.getAction();
        i.getDataString();
        boolean bGoodToPlay=false;
        Bundle extras = i.getExtras();
        // Routing: when the extra is "video", a position of 0 or more plays that item and a
        // missing or negative position (default -1) gives false; any other extra value, or no
        // extras at all, starts from the intent itself.
        if (extras != null) {
            String showVideoAction =  extras.getString("extra_show_video_or_main");
            if ("video".equals(showVideoAction)) {
                int pos = extras.getInt("extra_linear_position", -1);
                if (pos>=0) {
                    bGoodToPlay = startVideoAt(i, pos, false);
                }
                else {
                    bGoodToPlay=false;
                }
            }
            else {
                bGoodToPlay = startVideoFromIntent(i);
            }
        }
        else {
            bGoodToPlay=startVideoFromIntent(i);
        }

        // Any failed start sends the user to the main page and asks it to create its texture.
        if (!bGoodToPlay) {
            gotoMainPage(true);
        }
        if(VideoHelper.IS_VR_ON)
            SdkUtil.setFullScreen(true,this);

        orientationSensor = new ControllerPresenter(this);
        orientationSensor.register(this);

        // The resources directory must exist before the assets below are copied into it.
        File f = new File(SdkUtil.getStorageDir(this)+"/resources/");
        if (!f.exists()) {
            f.mkdirs();
        }
        try {
            // With font_version below 1 each asset is copied with the last argument true, and the
            // pref is raised to 1 only when both font files report success; the poster copy result
            // is not checked. Afterwards the copies run with false.
            long font_version = SdkUtil.getLongPref(this, "font_version", 0L);
            if (font_version < 1) {
                boolean bCopyFile1 = SdkUtil.copyAsset(this, "fonts/Roboto_1024.fnt", SdkUtil.getStorageDir(this)+"/resources/Roboto_1024.fnt",true);
                boolean bCopyFile2 = SdkUtil.copyAsset(this, "fonts/Roboto_1024_0.png", SdkUtil.getStorageDir(this)+"/resources/Roboto_1024_0.png",true);
                SdkUtil.copyAsset(this, "no_poster.png", SdkUtil.getStorageDir(this)+"/resources/no_poster.png",true);
                if (bCopyFile1 && bCopyFile2) {
                    SdkUtil.setLongPref(this, "font_version", 1L);
                }
            }
            else {
                SdkUtil.copyAsset(this, "fonts/Roboto_1024.fnt", SdkUtil.getStorageDir(this)+"/resources/Roboto_1024.fnt",false);
                SdkUtil.copyAsset(this, "fonts/Roboto_1024_0.png", SdkUtil.getStorageDir(this)+"/resources/Roboto_1024_0.png",false);
                SdkUtil.copyAsset(this, "no_poster.png", SdkUtil.getStorageDir(this)+"/resources/no_poster.png",false);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.e("VideoActivityAbs","copyFontFromResourceToLocalDirectory() error "+ex.getMessage());
        }
        try {
            // The screen stays on through the window flag, and the wake lock created here is held
            // only between onResume and onPause.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "LiquidCinemaLock");
        }
        catch (Exception ex) {
            Log.e("VideoActivityAbs","onCreate - wake lock error "+ex.getMessage());
        }
        nativeSetEnv();

    }

    public abstract void onEnterSixGridMenu();
    public abstract void onLeaveSixGridMenu();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("test","onConfigurationChanged() ");
    }

    /**
     * Sets up the GVR surface: 8 bits each of red, green, blue and alpha, a 16-bit depth buffer
     * and an 8-bit stencil buffer, async reprojection where supported, and no neck model.
     */
    public void initSurfaceView() {
        //
        // Associate a GvrView with this activity so it receives the activity lifecycle events.
        //

        videoView= (VideoSurfaceView)findViewById(R.id.video_view);
        videoView.setOnCloseButtonListener(new VideoActivityRunnable(this));
        videoView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        videoView.setTransitionViewEnabled(true);
        if (videoView.setAsyncReprojectionEnabled(true)) {
            // Sustained performance mode only when async reprojection is available.
            AndroidCompat.setSustainedPerformanceMode(this, true);
        }
        videoView.setNeckModelEnabled(false);
        setGvrView(videoView);
        videoView.setActivity(this);
        Log.e("VideoActivityAbs","initSurfaceView: ");
    }

    /**
     * Turns VR mode off, loads the intent's extras into the helper and starts the item at the
     * position; any exception is printed and gives false so onCreate falls back to the main page.
     */
    private boolean startVideoAt(Intent intent, int position, boolean isMainPage) {

        try {
            playerController.setVrMode(false);
            playerController.loadIntentExtras(intent);
            startMovieFromNative(position);
        }
        catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Starts with index -1, which skips the download check in startMovieFromNative, then calls
     * startMovie2; any exception gives false without logging.
     */
    private boolean startVideoFromIntent(Intent intent) {
        try {
            playerController.loadIntentExtras(intent);
            startMovieFromNative(-1);
            playerController.startMovie2();
        }
        catch (final Exception e) {
            return false;
        }
        return true;
    }
    /**
     * Native code passes an action id here; it is dropped once playerController has been cleared
     * in onDestroy.
     */
    public void CallbackAction(String actionUuid) {
        Log.e("VideoActivityAbs","CallbackAction() with"+actionUuid);
        if(playerController!=null) {
            playerController.handleActionUuid(actionUuid);
        }
    }
    public abstract void addVideosToNatives(boolean keepLinuxIndex);
    public abstract String getClientNameImp();

    public abstract void gotoMainPage(boolean createTexture);

    public abstract void startUpNextActivity(int itemIndex, boolean bIsFromVideoActivity, boolean bShowAnimation);

    public abstract void startMainActivity(int itemIndex, boolean bIsFromVideoActivity, boolean bShowAnimation);

    public abstract void initSixGrid();

    public abstract Bitmap getSixGridMenuBackgroundImage(int nGridPos);

    public abstract boolean isProjectDownloaded(String projectId);

    public abstract boolean isDownloadingGoing();

    public abstract void playNextVideo();

    public abstract void playPreviousVideo();

    @Override
    public void onControllerConnected(boolean bConnected) {
        if (renderer != null) {
            MainJNI.SetUseContoller(renderer.nativeHandle,bConnected);
        }
    }
    /**
     * Recentering must reset both the Java head tracker and the native drag camera, otherwise the
     * two views of "forward" would disagree.
     */
    @Override
    public void onControllerRecentered() {
        if (videoView != null) {
            videoView.recenterHeadTracker();
        }
        if (renderer != null) {
            MainJNI.resetDragCamera(renderer.nativeHandle);
            MainJNI.nativeOnRecenterHeadTracker(renderer.nativeHandle);
        }
    }

    @Override
    public void onControllerVolumeChanged() {
        updateVolumeBar();
    }

    @Override
    public float[] getOrientation() {
        return orientationSensor.getOrientation();
    }

    @Override
    protected void onDestroy() {
        // appClosing is raised before teardown so getIsAppClosing reports closing while the
        // player, view and renderer are released in that order.
        super.onDestroy();
        Log.e("test","onDestroy() ");
        appClosing = true;
        if (playerController != null) {
            playerController.destroy();
           playerController = null;
        }

        if (videoView != null) {
            videoView.destroyView();
            videoView = null;
        }

        if (renderer != null) {
           renderer.releaseSurface();
           renderer.resetVideo();
           renderer = null;
        }
    }
    public void destroyRenderer() {
        if (renderer != null) {
            renderer.resetVideo();
        }
    }
    /**
     * With keepTexture the renderer is told to keep the video texture and its start and
     * camera-switch flags are cleared before the cleanup is scheduled.
     */
    @Override
    public void destroyTexture(boolean keepTexture) {
        if (keepTexture) {
            renderer.keepVideoTexture = keepTexture;
            renderer.isMovieStarted = false;
            renderer.cameraSwitchesSet = false;
        }
        if (renderer != null) {
            renderer.scheduleTextureCleanup();
        }
    }

    public abstract void eStatSending(String event, String category, int action,
                                            String label, int newAppId, int newProjectId, int streamStatus,
                                            int aspectRatio, LcProjectInfo projectInfo, boolean supendDownloading,
                                            boolean pageRecord, boolean end);
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("test","-------------------- onStart()");
        try {
            // Watches all of Settings.System, including descendant URIs, for volume changes; any
            // failure to register is ignored, leaving the observer null.
            settingsObserver = new VolumeObserver(this,this, new Handler());
            this.getApplicationContext().getContentResolver()
                    .registerContentObserver(
                            Settings.System.CONTENT_URI, true,
                            settingsObserver);
        } catch (Exception ex) {

        }
        if (playerController != null) {
            // The player is started again only while a video is on screen, not on the main page.
            if (!mainPageShown) {
                playerController.onStart2();
            }
        }
        if (videoView != null) {
            videoView.startGestures();
        }
        orientationSensor.start();
        // Passes the launching intent to onNewIntent on every start.
        onNewIntent(getIntent());
    }

    /**
     * Mirrors onStart: the player stop, the gesture stop, observer removal and the sensor stop
     * undo what onStart began.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("test","-------------------- onStop()");
        if (playerController != null) {
            if (!mainPageShown) {
                playerController.onStop2();
            }
        }
        if (videoView != null) {
            videoView.stopGestures();
        }
        try {
            this.getApplicationContext().getContentResolver()
                    .unregisterContentObserver(settingsObserver);
        } catch (Exception ex) {

        }
        orientationSensor.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is taken on resume and given up in onPause; an exception from either call is
        // ignored.
        try {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * true means the headset was removed and pauses playback; false resumes it. Both act only
     * while a video page is shown.
     */
    public void pauseResumeVideoFromNative(boolean bIsHeadsetRemoved) {
        if (bIsHeadsetRemoved) {
            Log.e("test", "headset unmounted");
            if (playerController != null) {
                if (!mainPageShown) {
                    Log.e("test", "headset unmounted1");
                    playerController.onPause2();
                }
            }
        } else {
            Log.e("test", "headset mounted");
            if (playerController != null) {
                if (!mainPageShown) {
                    Log.e("test", "headset mounted");
                    playerController.onResume2();
                }
            }
        }
    }
    public abstract void alterPauseDownloading();
    @Override
    public abstract void stopAllDownloads();
    public abstract void pauseAllDownloads();

    public void startMovieFromNative(int itemIndex) {
        Log.i("test","startMovieFromNative: "+itemIndex);
        // In VR, an item whose project is not complete pauses all downloads while downloads run.
        // An index of -1 skips the list lookup entirely.
        if(VideoHelper.IS_VR_ON) {
            if (itemIndex >= 0 && isDownloadingGoing() && !isThisProjectComplete(ConstantLc.mLinearItems.get(itemIndex).projectId)) {
                pauseAllDownloads();
            }
        }

        // Leaving the grid menu is recorded before playback starts so mainPageShown already routes
        // lifecycle events to the player.
        mainPageShown = false;
        onLeaveSixGridMenu();
        Log.i("VideoActivityAbs","startMovieFromNative after unregisterInternetConnectionReceiver");
        // Playback must start on the UI thread: it runs directly on the main looper, otherwise
        // VideoPositionThread carries the same index there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setCurrentPlayVideoPosition(itemIndex);
            playerController.startMovie2();
        }
        else {
            runOnUiThread(new VideoPositionThread(VideoActivityAbs.this, itemIndex));
        }
    }
    public abstract void setCurrentPlayVideoPosition(int pos);

    public abstract boolean isThisProjectComplete(String projectId);

    /**
     * Repeated reports of the same page are ignored. Example: with current 1 and last 0, page 1
     * changes nothing but sets last to 1; page 2 then sets current to 2 and reloads the videos
     * with addVideosToNatives(true).
     */
    public void pageNumberChangedFromNative(final int nPageNumber) {
        if (nPageNumber == lastPageNumber) {
            return;
        }
        Log.e("VideoActivityAbs","startMovieFromNative pos  pageNumberChangedFromNative:"+nPageNumber);
        if (currentPageNumber != nPageNumber) {
            currentPageNumber = nPageNumber;
            addVideosToNatives(true);
        }
        lastPageNumber = nPageNumber;
    }
    public abstract void updateGridViewDataImp();

    public void updateGridViewData() {
    }

    public void handleDownloadButtonClick(final int itemIndex) {
           handleDownloadButtonClickImp(itemIndex);

    }
    public abstract void handleDownloadButtonClickImp(int itemIndex);


    @Override
    public void showMessageBox(String Message, boolean isShowNo,String yesText,String noText,int messageBoxID) {
        // The id is kept so the yes and no handlers can pass it to the dialog callbacks. All
        // non-null texts are upper-cased, and an empty no label is passed when isShowNo is true.
        pendingMessageBoxId = messageBoxID;
        Log.e("VideoActivityAbs","showMessageBox: "+"yes:"+yesText+" no:"+noText);
        if (Message!=null)
            Message = Message.toUpperCase();
        if (yesText!=null)
            yesText = yesText.toUpperCase();
        if (noText!=null)
            noText = noText.toUpperCase();
        if (isShowNo) {
            noText = "";
        }
        renderer.showMessageBox(Message,yesText,noText);//大写
    }

    /**
     * The id is dispatched only when it is 0 or more, then reset to -1 and the error flag cleared,
     * so a second press does nothing.
     */
    public void handleMessageBoxYesPressed() {
        Log.e("VideoActivityAbs","handleMessageBoxYesPressed() with"+pendingMessageBoxId);
        if (pendingMessageBoxId >= 0) {
            handleDialogYesButtonClick(pendingMessageBoxId);
        }
        pendingMessageBoxId = -1;
        playerController.isErrorShowing = false;
    }

    public void handleMessageBoxNoPressed() {
        Log.e("VideoActivityAbs", "handleMessageBoxNoPressed() with" + pendingMessageBoxId);
        if (pendingMessageBoxId >= 0) {
            handleDialogNoButtonClick(pendingMessageBoxId);
        }
        pendingMessageBoxId = -1;
        playerController.isErrorShowing = false;
    }

    public void handleDialogNoButtonClick(final int messageBoxId) {
    }
    /**
     * Dispatch by id: 0 clears the player's error state, 3 and 4 do nothing, 5 exits to the home
     * screen, 6 completes the current video and 7 plays the next one.
     */
    public void handleDialogYesButtonClick(final int messageBoxId) {
        if (messageBoxId == 0) {
            playerController.clearErrorState();
        } if (messageBoxId == 4 ||
                messageBoxId == 3
                ) {
            // nothing to do for these messages
        } else if (messageBoxId == 5) {
            daydreamExitApp();
        } else if (messageBoxId == 6){
            playerController.onVideoComplete();
		} else if (messageBoxId == 7){
            playerController.playNextVideo();
        }
    }

    /**
     * Returns 0 when there is no player or renderer, so the MainJNI calls below receive 0 in that
     * case.
     */
    public long appPtr() {
        if(playerController!=null && playerController.videoRenderer!=null)
            return playerController.videoRenderer.nativeHandle;
        else
            return 0;
    }
    public void nativeEnabledVRTimeline() {
        MainJNI.nativeEnableVRTimeline(appPtr());
    }
    public void nativeSetCurrentVideoPlayTime(int timeInSeconds) {
        MainJNI.nativeSetCurrentVideoPlayTime(appPtr(), timeInSeconds);
    }
    public boolean isPlaying() {
        return playerController.isVideoPlaying2();

    }

    /**
     * Returns false for every index.
     */
    public boolean checkIfVideoGoodToPlayFromNative(int index) {
        Log.e("VideoActivityAbs", "checkIfVideoGoodToPlayFromNative()" + index);
        return false;
    }

    public void showProgressbar() {
        if (playerController != null) {
            playerController.showProgress();
        }
    }
    public void hideProgressbar() {
        if (playerController != null) {
            playerController.hideProgress();
        }

    }

    @Override
    public void setSystemVolumeFromNative(float fraction) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Scales the stream maximum by the fraction and rounds: with a maximum of 15 and a
        // fraction of 0.5, 7.5 rounds to 8.
        int max = Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * fraction);
        // The public flag is raised before the volume is set; this class never clears it.
        systemVolumeChanging = true;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,max,0);
        Log.e("VideoActivityAbs","setSystemVolumeFromNative: "+fraction+" "+max);
    }

    @Override
    public float updateVolumeBar() {
        float fAppVolume = 0;
        try {
            AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            if (renderer != null) {
                fAppVolume = ((float)audio.getStreamVolume(AudioManager.STREAM_MUSIC)) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                MainJNI.SetVolume(renderer.nativeHandle, fAppVolume);
            }
        }
        catch (Exception ex) {}

        return fAppVolume;
    }
    /**
     * The same ratio as updateVolumeBar, but it is not sent to native code and exceptions are not
     * caught.
     */
    public float getDeviceVolume() {
        AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        return (float)audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent anEvent)
    {
        // Back is always consumed here so the activity is not finished by the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
            backButtonImp();
            return true;
        }

        return super.onKeyDown(keyCode, anEvent);
    }

    /**
     * On the main page back goes to startMainActivity(0, false, true); during playback the helper
     * decides what back means.
     */
    public void backButtonImp() {
        if (mainPageShown) {
            startMainActivity(0,false,true);
        }
        else {
            playerController.handleBackButton();
        }
    }

    /**
     * Same main-page branch as backButtonImp, but during playback it ends the up-next state
     * instead.
     */
    protected final void handleBackRequest() {
        if (mainPageShown) {
            startMainActivity(0,false,true);
        }
        else {
            playerController.onUpNextDone();
        }
    }
    public abstract GLTexture showLogoOnMainPage();
    public abstract Typeface loadTypeface();
    public abstract String getDownloadCancelDialogMessage();
    public abstract boolean isShowDownloadCancelMessage();
    public abstract boolean customHandleTapPressed(float x,float y);

    @Override
    public void daydreamExitApp() {
        // Launches the home screen in a new task and then finishes this activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    @Override
    public String getClientName() {
        String extraInfo = null;
        try {
            // Any exception, such as a missing player or project info, leaves extraInfo null.
            extraInfo = playerController.projectInfo.extraInfo;
        }
        catch (Exception ex) {

        }
        // The subclass name is used only when extraInfo is null or empty; otherwise null is
        // returned.
        if (TextUtils.isEmpty(extraInfo)) {
            return getClientNameImp();
        }
        return null;
    }

    @Override
    public void executeForcePerspective(float HRot, float VRot, boolean isInitial, boolean isHCenter) {
        // This and the camera methods below forward to native code with appPtr(), so they target
        // whatever instance the renderer holds.
        MainJNI.nativeExecuteForcePerspective(appPtr(),HRot,VRot,isInitial,isHCenter);
    }

    @Override
    public void setCamera(float HRot, float VRot) {
        MainJNI.SetCamera(appPtr(),HRot,VRot);
    }

    @Override
    public void doForcePerspective() {
        MainJNI.DoForcePerspective(appPtr());
    }

    @Override
    public float getHRot() {
        return MainJNI.GetHRot(appPtr());
    }

    @Override
    public float getVRot() {
        return MainJNI.GetVRot(appPtr());
    }

    @Override
    public void gvrSetTransitionViewEnabled(boolean enable) {
        videoView.setTransitionViewEnabled(enable);
    }

    @Override
    public void gvrSetStereoModeEnabled(boolean enable) {
        videoView.setStereoModeEnabled(enable);
    }
    public abstract void onAnalyticVideoStop();
    public abstract void onAnalyticVideoStart();
    public abstract void onAnalyticVideoCreate(String videoId, ConstantLc.VideoType type);
    public abstract void gotoMainPageJniInit();
    public void startBranchingFade(boolean fadeToBlack) {
        MainJNI.StartBranchingFade(appPtr(), fadeToBlack);
    }
    public void cancelBranchingFade() {
        MainJNI.CancelBranchEvent(appPtr());
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // On API 24 and later the activity steps the music volume itself and consumes both volume
        // keys; other keys, and every key on older versions, go to the default dispatch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            Log.e("testkey", "volume presseded");
            float volume_max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The cached value is read as a step count, so it is compared with and stepped
            // against the same scale as volume_max.
            if (deviceVolumeLevel == -1) {
                deviceVolumeLevel = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // A press steps the volume once, on key down, and the key is not passed on: the
            // system would step it again.
            boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;
            // The cached level stays within 0 and the maximum: with a maximum of 15 and a level of
            // 15, volume up changes nothing but is still consumed.
            if (keyDown && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && deviceVolumeLevel < volume_max) {
                deviceVolumeLevel++;
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) deviceVolumeLevel, 0);
            } else if (keyDown && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && deviceVolumeLevel > 0) {
                deviceVolumeLevel--;

                audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) deviceVolumeLevel, 0);
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void surfaceViewRemoveListeners() {
        videoView.releaseGestures();
    }

    @Override
    public void surfaceViewAddListeners() {
        // Looks the view up again when onDestroy has cleared it.
        if(videoView==null) {
            videoView = (VideoSurfaceView) findViewById(R.id.video_view);
        }
        videoView.initGestures();
    }

    /**
     * Shared by the four controller gestures, so any two accepted gestures are at least 500 ms
     * apart: after a swipe at 1000 ms, a click at 1300 ms is dropped and one at 1500 ms runs.
     */
    private long lastActionTime=0;
    @Override
    public  void onControllerSwipeLeft() {
        if(lastActionTime==0 ||System.currentTimeMillis()- lastActionTime>=500) {
            Log.v("test315", "swipLeft");
            lastActionTime = System.currentTimeMillis();
            MainJNI.nativeShowPreviousPage(appPtr());
        }
    }

    @Override
    public void onControllerSwipeRight() {
        if(lastActionTime==0 ||System.currentTimeMillis()- lastActionTime>=500) {
            lastActionTime = System.currentTimeMillis();
            MainJNI.nativeShowNextPage(appPtr());
        }
    }

    @Override
    public void onControllerBack() {
        if(lastActionTime==0 || System.currentTimeMillis()- lastActionTime >=500) {
            backButtonImp();
            lastActionTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onControllerClick() {
        if(lastActionTime==0 || System.currentTimeMillis()- lastActionTime >=500) {
            // -1, -1 is passed as the press position because a controller click has no screen
            // point.
            MainJNI.nativeButton1Press(appPtr(), -1, -1);
            lastActionTime = System.currentTimeMillis();
            }
    }
}

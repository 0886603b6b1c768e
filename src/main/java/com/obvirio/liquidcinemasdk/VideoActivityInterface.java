/*
 * Lists the calls that the player, renderer and native bridge make back into the hosting activity:
 * navigation between the main page and playback, message boxes and their answers, volume, native
 * camera control, analytics events, GVR view toggles and download queries. VideoActivityAbs
 * implements it.
 */
package com.obvirio.liquidcinemasdk;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public interface VideoActivityInterface {
    GLTexture showLogoOnMainPage();
    boolean getIsMainPageShown();
    boolean getIsAppClosing();
    void startMainActivity(int itemIndex, boolean bIsFromVideoActivity,boolean bShowAnimation);
    void startUpNextActivity(int itemIndex,boolean bIsFromVideoActivity, boolean bShowAnimation);
    Typeface loadTypeface();
    void destroyTexture(boolean bKeepVideoTexture);
    String getDownloadCancelDialogMessage();
    boolean isShowDownloadCancelMessage();
    void stopAllDownloads();
    void setSystemVolumeFromNative(float fraction);
    String getClientName();
    float[] getOrientation();
    /**
     * The id is handed back through the yes and no handlers so the answer can be matched to the
     * box that asked.
     */
    void showMessageBox(String Message, boolean isShowNo,String yesText,String noText,int messageBoxID);
    void handleMessageBoxYesPressed();
    void handleMessageBoxNoPressed();
    /**
     * The rotations and flags are passed unchanged to the native perspective call.
     */
    void executeForcePerspective(float HRot, float VRot, boolean isInitial,boolean isRoateCameraAfterTimeout);
    void backButtonImp();
    void playNextVideo();
    void playPreviousVideo();
    void onAnalyticVideoCreate(String videoName, ConstantLc.VideoType type);
    void onAnalyticVideoStart();
    void onAnalyticVideoStop();
    void gvrSetTransitionViewEnabled(boolean enable);
    void gvrSetStereoModeEnabled(boolean enable);
    Bitmap getSixGridMenuBackgroundImage(int nGridPos);
    boolean isProjectDownloaded(String projectId);
    void surfaceViewRemoveListeners();
    void surfaceViewAddListeners();
    float updateVolumeBar();
    void daydreamExitApp();
    void setCamera(float hRot, float vRot);
    void doForcePerspective();
    float getHRot();
    float getVRot();
    void gotoMainPageJniInit();
    void gotoMainPage(boolean createTexture);
}

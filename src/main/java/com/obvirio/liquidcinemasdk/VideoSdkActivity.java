/*
 * Provides a concrete activity that keeps all of VideoActivityAbs's player, renderer and native
 * wiring but fills every abstract hook with an empty body, null, or false. As a result there is no
 * catalogue, downloading, analytics or main-page navigation: downloads are never paused before
 * playback, page changes do not reload any videos, and a failed start from the intent leaves the
 * activity as it is instead of showing a main page.
 */
package com.obvirio.liquidcinemasdk;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class VideoSdkActivity extends VideoActivityAbs {
    @Override
    public boolean customHandleTapPressed(float x, float y) {
        return false;
    }

    @Override
    public String getClientNameImp() {
        return null;
    }

    @Override
    public void startMainActivity(int itemIndex, boolean bIsFromVideoActivity, boolean bShowAnimation) {

    }

    @Override
    public void handleDownloadButtonClickImp(int itemIndex) {

    }

    @Override
    public void initSixGrid() {

    }

    @Override
    public Bitmap getSixGridMenuBackgroundImage(int nGridPos) {
        return null;
    }

    @Override
    public boolean isProjectDownloaded(String projectId) {
        return false;
    }

    /**
     * false makes startMovieFromNative skip the download pause for every item.
     */
    @Override
    public boolean isDownloadingGoing() {
        return false;
    }

    @Override
    public void playNextVideo() {

    }

    @Override
    public void playPreviousVideo() {

    }

    @Override
    public GLTexture showLogoOnMainPage() {
        return null;
    }

    @Override
    public Typeface loadTypeface() {
        return null;
    }

    @Override
    public String getDownloadCancelDialogMessage() {
        return null;
    }

    @Override
    public boolean isShowDownloadCancelMessage() {
        return false;
    }

    @Override
    public void stopAllDownloads() {

    }

    @Override
    public void alterPauseDownloading() {

    }

    @Override
    public void pauseAllDownloads() {

    }

    @Override
    public boolean isThisProjectComplete(String projectId) {
        return false;
    }

    @Override
    public void updateGridViewDataImp() {

    }

    /**
     * Page changes reported by native code therefore reload nothing.
     */
    @Override
    public void addVideosToNatives(boolean keepLinuxIndex) {

    }

    /**
     * onCreate calls this when the intent cannot be played; here it does nothing.
     */
    @Override
    public void gotoMainPage(boolean createTexture) {

    }

    @Override
    public void onAnalyticVideoStop() {

    }

    @Override
    public void onAnalyticVideoStart() {

    }

    @Override
    public void onAnalyticVideoCreate(String videoName, ConstantLc.VideoType type) {

    }

    @Override
    public void onEnterSixGridMenu() {

    }

    @Override
    public void onLeaveSixGridMenu() {

    }

    /**
     * The index posted by startMovieFromNative is dropped here; playback still starts through the
     * helper.
     */
    @Override
    public void setCurrentPlayVideoPosition(int pos) {

    }

    @Override
    public void gotoMainPageJniInit() {

    }

    @Override
    public void eStatSending(String event, String category, int action, String label, int newAppId, int newProjectId, int streamStatus, int aspectRatio, LcProjectInfo projectInfo, boolean supendDownloading, boolean pageRecord, boolean end) {

    }

    @Override
    public void startUpNextActivity(int itemIndex, boolean bIsFromVideoActivity, boolean bShowAnimation) {

    }
}

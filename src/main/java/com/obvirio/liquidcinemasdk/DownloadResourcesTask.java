/*
 * Prepares a branch for playback in three phases. Off the UI thread, loadMovie resolves video
 * URLs, parses the scene description into camera switches, tweens, fades, overlays, hit boxes and
 * behaviours, and fetches subtitles and downloadable assets. On the UI thread, onPostExecute hands
 * those results to the renderer and the native engine, then starts playback. onPreExecute first
 * marks the host busy and shows progress. Most results are written straight onto the shared
 * VideoHelper host. Overlays, subtitles and the two scaling flags are held in this task's fields
 * between the background and UI phases.
 */
package com.obvirio.liquidcinemasdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.subtitle.SubtitleCue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Downloads video resources such as overlays and subtitles
 */
public final class DownloadResourcesTask extends AsyncTask {

    private VideoHelper host;
    /**
     * Filled from the scene loader during the background pass; stays null when no loader is built.
     * The renderer receives it in onPostExecute.
     */
    private List<OverlayHolder> overlays;
    /**
     * Default values used when no scene loader is built; otherwise they are overwritten from the
     * scene data and passed to the native engine after loading.
     */
    private boolean forcePerspectiveOnSeek = true;
    private boolean oldScaling = false;
    /**
     * Reset to null at the start of each load. A null or empty list hides the caption toggle and
     * disables subtitles.
     */
    private ArrayList<SubtitleCue> subtitles = null;

    public DownloadResourcesTask(VideoHelper host) {
        this.host = host;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The result is always a Boolean from loadMovie, which onPostExecute casts back.
        return this.loadMovie();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean succeeded = (Boolean) result;
        // Cleared on every completion, whether or not the load succeeded and even when the host is
        // finishing.
        VideoHelper.IS_SKIP_ROTATE_TO_PLAY = false;

        // A finishing host gets no UI or engine updates at all.
        if (!this.host.isFinishing) {
            if (!succeeded) {
                // The not-found message depends on whether the resource lists any video URLs:
                // "local" when it has none, "online" otherwise.
                boolean hasNoVideoUrls = VideoUtil.hasNoVideoUrls(this.host.currentResourceInfo);
                this.host.showVideoNotFound(hasNoVideoUrls ? "local" : "online");
                return;
            }

            // Subtitle failures are only logged and do not stop the engine setup below.
            try {
                this.host.videoRenderer.setSubtitles(this.subtitles);
                if (this.subtitles != null && this.subtitles.size() > 0) {
                    this.host.ccToggleLayout.setVisibility(View.VISIBLE);
                    this.host.videoRenderer.setSubtitleEnabled(true);
                } else {
                    this.host.ccToggleLayout.setVisibility(View.GONE);
                    this.host.videoRenderer.setSubtitleEnabled(false);
                }
            } catch (Exception e) {
                Log.e("VideoHelper", "DownloadResourcesTask - onPostExecute: load subtitle failed - " + e.getMessage());
            }

            // Try to init the native JNI engine
            if (this.host.videoTitle == null)
                this.host.videoTitle = "";

            try {
                // All native setup calls share one try block, so an exception skips the calls
                // after it but not the camera switches added below. The title was defaulted to ""
                // above so native code never receives null.
                MainJNI.SetMovieName(this.host.videoRenderer.nativeHandle, this.host.videoTitle);
                // The XML and movie frame rates are both set from the same ConstantLc.frameRate.
                MainJNI.setXMLFPS(this.host.videoRenderer.nativeHandle, ConstantLc.frameRate);
                MainJNI.setMovieFPS(this.host.videoRenderer.nativeHandle, ConstantLc.frameRate);
                this.host.videoRenderer.overlayHolders = this.overlays;
                this.host.videoRenderer.addCameraTweens(this.host.cameraTweens);
                this.host.videoRenderer.addFades(this.host.fades);
                this.host.videoRenderer.addHitBoxes(this.host.hitBoxes);
                MainJNI.SetForcePerspectiveOnSeek(this.host.videoRenderer.nativeHandle, forcePerspectiveOnSeek);
                MainJNI.nativeSetOldScaling(this.host.videoRenderer.nativeHandle, oldScaling);

                Log.v("mbUseTimecode", "" + this.host.isVisualTimecode);

                MainJNI.SetUseTimecode(this.host.videoRenderer.nativeHandle, this.host.isVisualTimecode);
            } catch (Exception e) {
                Log.e("VideoHelper", "DownloadResourcesTask - onPostExecute - init: " + e.getMessage());
            }
            try {
                // Kept in its own try block so camera switches are still added when the engine
                // setup above throws.
                this.host.videoRenderer.addCameraSwitches(this.host.cameraSwitches);
            } catch (Exception e) {
                Log.e("VideoHelper", "addCameraSwitch(2)" + e.getMessage());
            }

            EventHelper.logDebugState(this.overlays, this.host.cameraSwitches, this.host.cameraTweens, this.host.hitBoxes, this.host.fades, this.host.backButtonBehaviours, this.host.isVisualTimecode);

            this.host.hideProgress();
            // The host is marked idle only on the success path; the early return for a failed load
            // leaves isBusy set.
            this.host.isBusy = false;

            // Playback starts here only when the rotate-screen prompt is hidden; otherwise this
            // task does not start it.
            if (this.host.rotateScreenLayout.getVisibility() == View.GONE) {
                this.host.startPlayback();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        this.host.videoRenderer.showStillMenu();
        this.host.isBusy = true;
        this.host.showProgress();

        if (this.host.videoRenderer != null) {
            this.host.videoRenderer.showStillMenu();
        }
    }

    private Boolean loadMovie() {
        // Each event list is replaced with a fresh empty list before parsing. Events from a
        // previous branch never carry over, and these lists stay empty rather than null when no
        // scene loader is built.
        this.host.clearLocalPlayFlag(false);
        android.util.Log.e("VideoHelper", "after the call mVideoType:" + this.host.videoType.toString() + "mIsLocalVideo" + this.host.isPlayFromLocal);
        if (!TextUtils.isEmpty(this.host.videoTitle) && this.host.isPlayFromLocal) {
            VideoHelper.applyLocalResourcePaths(this.host);
        }
        this.host.cameraSwitches = new ArrayList<>();
        this.host.cameraTweens = new ArrayList<>();
        this.host.hitBoxes = new ArrayList<>();
        this.host.fades = new ArrayList<>();
        ArrayList<String> retrievedPauseList = new ArrayList<>();
        this.host.pauseList = new ArrayList<>();
        // Cleared so a failed parse cannot reuse overlays or subtitles from an earlier run of this
        // task.
        overlays = null;
        subtitles = null;

        if (this.host.isBranchingFadeActive) {
            this.host.onBranchReady();
            ((VideoActivityAbs) this.host.activity).startBranchingFade(false);
        } else {
            ((VideoActivityAbs) this.host.activity).cancelBranchingFade();
        }

        // Default language
        String lang = Locale.getDefault().getLanguage();
        // Falls back to "en" when the locale reports no language. This language selects the
        // language-specific events and camera switches read below.
        if (lang == null || lang.equals(""))
            lang = "en";

        try {
            // A missing branch list or current resource makes the load return false, and
            // onPostExecute then shows the not-found message.
            if (this.host.projectInfo.branchVideoInfos == null) {
                return false;
            }

            if (this.host.currentResourceInfo == null) {
                return false;
            }
        } catch (Exception e) {
        }

        // Stream branches are prepared only when the project has at least one branch entry.
        if (this.host.projectInfo.branchVideoInfos != null && this.host.projectInfo.branchVideoInfos.size() > 0) {
            EventHelper.prepareStreamBranches(this.host.activity, this.host.projectInfo.branchVideoInfos, this, lang, this.host.videoType, this.host.currentResourceInfo, this.host.sdkPath);
        }

        // The branch-specific local folder is created up front, because it is the target for the
        // scene file, subtitles and downloaded assets below.
        String sdkPath = EventHelper.buildFilePath(this.host.currentResourceInfo.branchId, this.host.sdkPath);
        String playBranchId = this.host.currentResourceInfo.branchId;
        SdkUtil.ensureDirectory(sdkPath);


        // Cancel the operation if we can't find the moviePath of this movie
        try {

            //Check the branch type now
            if (this.host.videoType == ConstantLc.VideoType.STREAM) {
                // Only STREAM resolves URLs here; other types keep whatever videoPath was already
                // set.
                Log.e("VideoHelper", "in stream :" + this.host.videoType.toString() + "mIsLocalVideo" + this.host.isPlayFromLocal);
                // The two lookups differ only in their third argument. The first sets videoPath
                // and takes isVisualTimecode from the result's succeeded flag; the second sets
                // videoPath4k. Each value is cleared when its lookup returns nothing.
                TextFileUtil maxUrl = VideoUtil.getHighestVideoUrl2(this.host.currentResourceInfo, true, false,
                        this, this.host.activity);

                if (maxUrl != null && !TextUtils.isEmpty(maxUrl.text)) {
                    this.host.videoPath = maxUrl.text;
                    this.host.isVisualTimecode = maxUrl.succeeded;
                } else {
                    this.host.videoPath = null;
                    this.host.isVisualTimecode = false;
                }
                TextFileUtil uri = VideoUtil.getHighestVideoUrl2(this.host.currentResourceInfo, true, true, this, this.host.activity);
                if (uri != null && !TextUtils.isEmpty(uri.text)) {
                    this.host.videoPath4k = uri.text;
                } else {
                    this.host.videoPath4k = null;
                }
            }

            // A missing video path fails the load unless this is a still menu, which can go ahead
            // without video.
            if (this.host.videoPath == null || this.host.videoPath.equals("")) {
                if (!this.host.isStillMenu) {
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e("VideoHelper", "DownloadResourcesTask() get moviePath failed: " + e.getMessage());
        }

        // Create xmlParse and load the information

        String eventJson = this.host.currentResourceInfo.eventJson;
        String eventFile = this.host.currentResourceInfo.xml_location;

        // The scene loader may come back null, in which case every scene-derived list keeps the
        // empty default set above.
        this.host.sceneLoader = EventHelper.loadXmlParser2(eventJson, eventFile, sdkPath, false);

        // Extract some information from the parse

        try {
            if (this.host.sceneLoader != null) {
                this.host.sceneLoader.readXmlVersion();
                this.host.sceneLoader.applyFps();
                this.host.cameraSwitches = this.host.sceneLoader.getCameraSwitches(lang);

                // Default camera switches are applied only for a vimeo source whose sourceType is
                // not 3, and only when the scene produced none.
                boolean isVimeoAndSkip = this.host.projectInfo.videoSource != null && this.host.projectInfo.videoSource.contains("vimeo");
                isVimeoAndSkip = isVimeoAndSkip && this.host.projectInfo.sourceType != 3;
                if (isVimeoAndSkip && (this.host.cameraSwitches == null || this.host.cameraSwitches.size() == 0)) {
                    VideoHelper.setDefaultCameraSwitches(this.host);
                }
                // When local video is available and there are still no switches, they are derived
                // from the video file name instead.
                if ((this.host.cameraSwitches == null || this.host.cameraSwitches.size() == 0) && this.host.hasLocalVideo) {
                    VideoHelper.setCameraSwitchesFromFileName(this.host, this.host.videoPath);
                }
                this.host.nextBranchId = this.host.sceneLoader.getOnCompleteBranchId();
                this.host.completeTime = this.host.sceneLoader.getOnCompleteBranchTime();
                forcePerspectiveOnSeek = this.host.sceneLoader.getForcePerspectiveOnSeek();
                oldScaling = this.host.sceneLoader.getIsOldScaling();

                this.host.cameraTweens = this.host.sceneLoader.getCameraTweens(lang);
                this.host.fades = this.host.sceneLoader.getFades(lang);

                overlays = this.host.sceneLoader.getOverlays(lang);

                this.host.hitBoxes = this.host.sceneLoader.getHitBoxes(lang);
                this.host.backButtonBehaviours = this.host.sceneLoader.getBackButtonBehaviours(lang);
                this.host.returnBehaviours = this.host.sceneLoader.getReturnBehaviours(lang);
                this.host.actions = this.host.sceneLoader.getActions(lang);
            }


            // The assets folder serves as the fallback download location. This call runs even when
            // no scene loader was built, in which case overlays is null.
            String fallbackUrl = this.host.currentResourceInfo.assets_folder;
            EventHelper.parseEventsRequiringDownload(overlays, this.host.pauseList, fallbackUrl, sdkPath, null, this);

        } catch (Exception e2) {
            Log.e("VideoHelper", "add hotspots, overlay, etc failed: " + e2.getMessage());
        }

        // Load subtitle

        subtitles = EventHelper.loadSubtitles(this.host.activity, this.host.currentResourceInfo.subtitle_location, sdkPath, this);

        if (this.host.isStillMenu && !TextUtils.isEmpty(this.host.currentResourceInfo.still_menu_background_location)) {
            this.host.pendingText = EventHelper.downloadBackgroundImage2
                    (this.host.currentResourceInfo.still_menu_background_location, sdkPath, this);

        }
        // Reaching this line counts as success even when the parsing steps above logged errors.
        return true;
    }

}

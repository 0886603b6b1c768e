/*
 * Turns a branch's scene description into files on local storage and into the per-branch data the
 * player reads. loadXmlParser2 picks the scene source in order: inline event JSON, then a cached
 * video.xml in the save folder, then a download from a remote URL into that folder.
 * parseEventsRequiringDownload and downloadBackgroundImage2 resolve asset names against an asset
 * base. Local bases are joined as paths; http bases are downloaded into the save folder through
 * SdkUtil.downloadFile2. prepareStreamBranches repeats this for every stream branch other than the
 * current one, each in its own subfolder, and detectBranchType marks a branch as video or still
 * menu from its event JSON.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TimingLogger;

import com.obvirio.liquidcinemasdk.ConstantLc.VideoType;
import com.obvirio.liquidcinemasdk.events.BackButtonBehaviour;
import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.subtitle.ParsedSubtitles;
import com.obvirio.liquidcinemasdk.subtitle.SubtitleCue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EventHelper {
    private static String TAG = "EventHelper";

    /**
     * Resolves overlay and audio files to local paths, downloading them when needed.
     * Overlays whose file cannot be resolved are removed from the list.
     */
    static void parseEventsRequiringDownload(
            final List<OverlayHolder> _overLayList, final List<String> _audioList,
            final String _assetFolder, final String _videoSavePath, final String _videoUrl, final AsyncTask _getTask) {
        // Each overlay and audio entry adds a split, so the dump at the end logs how long each
        // file took to resolve.
        TimingLogger timings = new TimingLogger("lc_performance", "parseEventsThatRequiresToDownloadFiles");
        if (_overLayList != null && _overLayList.size() > 0) {
            for (int i = 0; i < _overLayList.size(); i++) {
                try {
                    String downloadedLocalPath = null;
                    // The loop body runs inside its own try, so an exception for one entry is
                    // dropped and the loop moves on to the next index.
                    String remoteFilename = _overLayList.get(i).fileName;

                    boolean isCopyOrDownloaded = false;
                    if (!TextUtils.isEmpty(downloadedLocalPath)) {
                        File f = new File(downloadedLocalPath + remoteFilename);
                        if (f.exists()) {
                            _overLayList.get(i).bitmapOverlayFile = f.getAbsolutePath();
                            isCopyOrDownloaded = true;
                        }
                    }
                    if (!isCopyOrDownloaded) {
                        // A null or empty result means the asset base was empty, the name led
                        // outside the save folder, the download failed, or no save folder was
                        // given.
                        downloadedLocalPath = getLocalAssetPathDownloadIfNecessary2(_assetFolder, _videoSavePath, remoteFilename, _getTask);
                        if (!TextUtils.isEmpty(downloadedLocalPath)) {
                            _overLayList.get(i).bitmapOverlayFile = downloadedLocalPath;
                        } else {
                            Log.e(TAG, "Get overlayList error: File not found. Removing the overlay event: " + _overLayList.get(i).fileName + " at position: " + i);
                            // For example, with [a, b, c] and b failing at i = 1, removal gives
                            // [a, c]; i drops to 0 and the loop's i++ brings it back to 1, so c is
                            // still visited.
                            _overLayList.remove(i);
                            // the next overlay has moved into this position
                            i--;
                            continue;
                        }
                    }
                    // Reached only when the overlay was kept, so the entry at i is the resolved
                    // one.
                    timings.addSplit("overlay :" + _overLayList.get(i).fileName);

                } catch (Exception _err) {
                }
            }
        }

        if (_audioList != null && _audioList.size() > 0) {
            List<String> hitboxLocalAudioList = new ArrayList<>();
            // Unlike overlays, an audio name that can't be resolved is only left out of the local
            // list; _audioList itself is not changed.
            for (int i = 0; i < _audioList.size(); i++) {
                try {
                    String remoteFilename = _audioList.get(i);
                    String downloadedLocalPath = null;

                    boolean isCopyOrDownloaded = false;
                    if (!TextUtils.isEmpty(downloadedLocalPath)) {
                        File localSavedFile = new File(downloadedLocalPath + remoteFilename);
                        if (localSavedFile.exists()) {
                            hitboxLocalAudioList.add(localSavedFile.getAbsolutePath());
                            isCopyOrDownloaded = true;
                        }
                    }
                    if (!isCopyOrDownloaded) {
                        // Uses the same resolution rules as the overlay loop.
                        downloadedLocalPath = getLocalAssetPathDownloadIfNecessary2(_assetFolder, _videoSavePath, remoteFilename, _getTask);
                        if (!TextUtils.isEmpty(downloadedLocalPath)) {
                            hitboxLocalAudioList.add(downloadedLocalPath);
                        }
                    }
                    timings.addSplit("audio :" + _audioList.get(i));
                } catch (Exception e) {
                }
            }
        }
        // TimingLogger writes these splits only when verbose logging is enabled for its tag.
        timings.dumpToLog();
    }

    /**
     * Returns the local path for one asset. An empty base gives null. A base not starting with
     * "http" is treated as a local folder and joined without checking that the file exists, so
     * "assets" plus "a.png" gives "assets/a.png". An http base downloads into _downloadFolder, and
     * the method returns the path only if the download succeeds.
     */
    private static String getLocalAssetPathDownloadIfNecessary2(String _baseUrl, final String _downloadFolder, final String _remoteFilename, AsyncTask mGetXmlTask) {
        if (TextUtils.isEmpty(_baseUrl))
            return null;

        if (!_baseUrl.endsWith("/")) {
            _baseUrl += "/";
        }
        if (!_baseUrl.startsWith("http")) {
            return _baseUrl + _remoteFilename;
        }
        String downloadUrl = _baseUrl + _remoteFilename;
        if (!TextUtils.isEmpty(_downloadFolder)) {
            String localPath = _downloadFolder + File.separator + _remoteFilename;
            // A file name holding ".." or similar segments could resolve above the save folder, so
            // such names are refused before any write.
            if (!isInsideFolder(_downloadFolder, localPath)) {
                Log.e(TAG, "getLocalAssetPathDownloadIfNecessary() asset path outside download folder: " + _remoteFilename);
                return null;
            }
            // On a true result the asset is at localPath; any other result logs the name and the
            // method falls through to null.
            boolean isDownloaded = SdkUtil.downloadFile2(downloadUrl, localPath, mGetXmlTask, false, 3);
            if (isDownloaded) {
                return localPath;
            } else {
                Log.e(TAG, "getLocalAssetPathDownloadIfNecessary() download asset failed: " + _remoteFilename);
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(final String _folder, final String _path) {
        try {
            String base = new File(_folder).getCanonicalPath();
            String target = new File(_path).getCanonicalPath();
            // The trailing separator keeps a sibling from matching: with base "/data/v",
            // "/data/v2/a.png" fails while "/data/v/a.png" passes.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A non-http location is returned as is. An http location is downloaded under a fixed name
     * into the save folder, so each folder holds at most one background image and a new download
     * replaces it.
     */
    static String downloadBackgroundImage2(String _imageLocation, final String _videoSavePath, AsyncTask mGetXmlTask) {
        if (TextUtils.isEmpty(_imageLocation))
            return null;
        if (!_imageLocation.startsWith("http")) {
            return _imageLocation;
        }
        String remoteFilename = "still_menu_background.jpg";
        if (!TextUtils.isEmpty(_videoSavePath)) {
            String localPath = _videoSavePath + File.separator + remoteFilename;
            boolean isDownloaded = SdkUtil.downloadFile2(_imageLocation, localPath, mGetXmlTask, false, 3);
            if (isDownloaded) {
                return localPath;
            } else {
                Log.e(TAG, "downloadBackgroundImage() download asset failed: " + _imageLocation);
            }
        }
        return null;
    }

    /**
     * Returns null only when all three sources fail or an exception is thrown; the exception's
     * message is logged.
     */
    static XmlSceneLoader loadXmlParser2(final String _eventJson, final String _xmlLocation, final String _videoSavePath, boolean _toLoadLocal) {
        try {
            XmlSceneLoader xmlParser = new XmlSceneLoader();
            // Inline JSON takes priority, so a branch that carries eventJson never reads or
            // downloads video.xml.
            if (!TextUtils.isEmpty(_eventJson) && xmlParser.loadFromJson(_eventJson)) {
                return xmlParser;
            }
            // A new loader is used for the file sources rather than the one a failed JSON parse
            // may have partly filled.
            xmlParser = new XmlSceneLoader();
            boolean isLoaded = false;
            // A video.xml already in the save folder is used before any network access, which lets
            // a branch load offline once it has been cached.
            if (!TextUtils.isEmpty(_videoSavePath)) {
                String localFilePath = _videoSavePath + File.separator + "video.xml";
                if (!TextUtils.isEmpty(localFilePath) && SdkUtil.isExistingFile(localFilePath)) {
                    isLoaded = xmlParser.loadFile(localFilePath);
                }
            }
            if (isLoaded) {
                return xmlParser;
            }
            // The remote copy is fetched only for http locations and only with a save folder,
            // since loadFromUrl is given the local video.xml path.
            if (!TextUtils.isEmpty(_xmlLocation) && _xmlLocation.startsWith("http")) {
                if (!TextUtils.isEmpty(_videoSavePath)) {
                    String localFilePath = _videoSavePath + File.separator + "video.xml";
                    isLoaded = xmlParser.loadFromUrl(_xmlLocation, localFilePath);
                }
                if (isLoaded) {
                    return xmlParser;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadXmlParser() error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns _path, then a separator, then _assetFolder, e.g. ("b1", "/sd/v") gives "/sd/v/b1". A
     * null first argument returns _path unchanged, and an empty _path gives null.
     */
    static String buildFilePath(final String _assetFolder, final String _path) {
        if (_assetFolder == null) {
            return _path;
        }
        if (TextUtils.isEmpty(_path)) {
            return null;
        }
        return _path + File.separator + _assetFolder;
    }

    /**
     * Returns the parsed cues as a list, or null when parsing yields nothing or throws.
     */
    static ArrayList<SubtitleCue> loadSubtitles(Context _context, String _assetFolder, String _videoSavePath, AsyncTask getTask) {
        try {
            ParsedSubtitles subtitleFiles = VideoUtil.loadSubtitle(_assetFolder, _videoSavePath, _context, getTask);
            if (subtitleFiles != null) {
                Collection<SubtitleCue> entries = subtitleFiles.cues.values();
                // The values are reused directly when the collection is already an ArrayList;
                // otherwise they are copied, so the caller always gets an ArrayList.
                if (entries instanceof ArrayList) {
                    return (ArrayList<SubtitleCue>) entries;
                } else {
                    return new ArrayList<>(entries);
                }
            }
        } catch (Exception _err) {
        }
        return null;
    }

    /**
     * Writes to the "lc_debug" tag: each overlay's resolved local file by index, and only the
     * sizes of the other event lists. Null lists are skipped.
     */
    static void logDebugState(final List<OverlayHolder> _overlayList,
                              final List<CameraSwitch> _cameraSwitchList,
                              final List<CameraTween> _cameraTweenList,
                              final List<HitBox> _hitBoxList,
                              final List<Fade> _fadeList,
                              final List<BackButtonBehaviour> _backEventList,
                              final boolean _useTimecode) {
        if (_overlayList != null) {
            for (int i = 0; i < _overlayList.size(); i++) {
                Log.d("lc_debug", "mOverlayList(" + i + ") : " + _overlayList.get(i).bitmapOverlayFile);
            }
        }
        if (_cameraTweenList != null) {
            Log.d("lc_debug", "mCameraTweenList size : " + _cameraTweenList.size());
        }
        if (_fadeList != null) {
            Log.d("lc_debug", "mFadeList size : " + _fadeList.size());
        }
        if (_backEventList != null) {
            Log.d("lc_debug", "mBackEventList size : " + _backEventList.size());
        }
        if (_hitBoxList != null) {
            Log.d("lc_debug", "mHitboxList size : " + _hitBoxList.size());
        }
        if (_cameraSwitchList != null) {

            Log.d("lc_debug", "mCameraSwitchLists size : " + _cameraSwitchList.size());
        }
        Log.d("lc_debug", "************** mbUseTimecode: " + _useTimecode);
    }

    /**
     * Only STREAM videos are handled. Each branch gets a folder named by its branchId under
     * mVideoSavePath, and its scene, overlays, subtitles and still-menu background are cached
     * there.
     */
    static void prepareStreamBranches(Context context, List<LcResourceInfo> lstResourceInfo,
                                      AsyncTask mGetXmlTask, String mLcAppId, VideoType mVideoType,
                                      LcResourceInfo mLcResourceInfo, String mVideoSavePath) {
        if (mVideoType == VideoType.STREAM) {
            if (lstResourceInfo.size() > 0) {
                // prepare branch xmls
                for (LcResourceInfo lri : lstResourceInfo) {

                    // Compared by reference: the branch already loaded as the current resource is
                    // skipped, and every other entry is prepared.
                    if (mLcResourceInfo != null && mLcResourceInfo == lri) {
                        // mLcResourceInfo stays the same
                    } else {
                        //find out branch save path
                        String savepath;
                        // The branchId is passed first, so this builds mVideoSavePath/branchId and
                        // the folder is created before anything is written into it.
                        savepath = buildFilePath(lri.branchId, mVideoSavePath);
                        SdkUtil.ensureDirectory(savepath);

                        //check existing xml
                        XmlSceneLoader xmlParser = loadXmlParser2(lri.eventJson, lri.xml_location, savepath, false);
                        if (xmlParser != null) {
                            xmlParser.readXmlVersion();

                            //Sync overlay files
                            String mAssetFolderString = SdkUtil.appendPathSeparator(lri.assets_folder);
                            // The appended separator lets asset names be joined to the folder
                            // directly. An empty audio list is passed because branch preparation
                            // syncs only overlays here.
                            parseEventsRequiringDownload(xmlParser.getOverlays(mLcAppId), new ArrayList<String>(), mAssetFolderString, savepath, null, mGetXmlTask);
                        }

                        //Sync the subtitle files
                        try {
                            // Subtitle loading for the branch is wrapped on its own, so a subtitle
                            // error doesn't stop the background download or the remaining
                            // branches.
                            ParsedSubtitles parsedSubtitles = VideoUtil.loadSubtitle(lri.subtitle_location, savepath, context, mGetXmlTask);
                        } catch (Exception ignore) {
                        }

                        //still menu stuff if exists
                        if (lri.isStillMenu && !TextUtils.isEmpty(lri.still_menu_background_location)) {
                            // The return value is not used; the image is wanted only in savepath
                            // for later playback of this branch.
                            downloadBackgroundImage2(lri.still_menu_background_location, savepath, mGetXmlTask);
                        }
                    }
                }
            }
        }
    }

    /**
     * Find out if this video info is video or still menu, and if the later then read its background and duration
     */
    public static void detectBranchType(LcResourceInfo li) {
        // Nothing changes when the JSON is empty or fails to parse, or when the branch type is
        // missing or any other value.
        if (!TextUtils.isEmpty(li.eventJson)) {
            XmlSceneLoader xmlParser = new XmlSceneLoader();
            if (xmlParser.loadFromJson(li.eventJson)) {
                String branchType = xmlParser.getBranchType();
                if (branchType != null) {
                    if (branchType.equals("BRANCH_TYPE_VIDEO")) {
                        li.isStillMenu = false;
                    } else if (branchType.equals("BRANCH_TYPE_IMAGE")) {
                        li.isStillMenu = true;
                        String bk = xmlParser.getBackground();
                        if (!TextUtils.isEmpty(bk)) {
                            // Plain concatenation, so assets_folder must already end with a
                            // separator for this to form a path.
                            li.still_menu_background_location =  li.assets_folder + bk;
                        }
                        // The duration is read only for image branches, since a still menu has no
                        // video to take it from.
                        li.video_duration = xmlParser.getBranchDuration();
                    }
                }
            }
        }
    }
}

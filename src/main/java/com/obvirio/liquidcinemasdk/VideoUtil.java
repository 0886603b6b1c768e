/*
 * Static helpers that pick the best available video source, load subtitles and build storage
 * paths. Source choice walks four tiers in order, 4K HEVC, 4K, 2K HEVC and 2K. It accepts the
 * first tier whose URL answers or whose local file exists. The 4K tiers are gated on screen size
 * and on isLowEndDevice, which combines RAM, device lists, GPU name and decoder limits. The screen
 * size is cached in cachedMaxDimension and the GPU name in GPU_NAME, both shared across calls.
 * Subtitle loading prefers a cached subtitle.srt, downloads or reads the SRT file, and copies font
 * assets into storage.
 */
package com.obvirio.liquidcinemasdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.obvirio.liquidcinemasdk.subtitle.ParsedSubtitles;
import com.obvirio.liquidcinemasdk.subtitle.SrtParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class VideoUtil {

    private static String TAG = "VideoUtil";
    /**
     * GPU name matched against the 2K device list; it is filled from the gpu_name preference only
     * while it is still null.
     */
    public static String GPU_NAME;
    /**
     * Longest screen side in pixels; 0 means not yet measured, and the 4K size checks treat 0 as
     * large enough.
     */
    protected static int cachedMaxDimension;

    private static ParsedSubtitles loadSubtitles(String subTitlesUri, String dir, Context context, AsyncTask task) {

        // A subtitle.srt already in dir takes priority over the URL, so an earlier download is
        // reused without network access.
        String subsFilePath = dir + File.separator + "subtitle.srt";
        if (SdkUtil.isExistingFile(subsFilePath)) {
            return parseSubtitleFile(subsFilePath, context);
        }

        String url = subTitlesUri;
        try {
            // An http URL that cannot be reached is dropped, which leaves srtPath null and the
            // result null; if the reachability check itself throws, the URL is kept and the
            // download is still tried.
            if (url != null && url.startsWith("http") && !SdkUtil.isUrlReachable(url)) {
                url = null;
            }
        } catch (Exception e) { }

        String srtPath = null;
        try {
            if (url != null && !url.equals("")) {
                if (url.startsWith("http")) {
                    SdkUtil.downloadFile2(url, subsFilePath, task, false, 3);
                    // Set only after downloadFile2 returns, so a download that throws leaves
                    // srtPath null.
                    srtPath = subsFilePath;

                } else {
                    // Any non-http value is taken as a local file path and parsed in place.
                    srtPath = url;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "error in downloading subs");
        }

        return parseSubtitleFile(srtPath, context);
    }

    private static ParsedSubtitles parseSubtitleFile(String subsPath, Context context) {

        InputStream inputStream;
        ParsedSubtitles subs = null;

        // A null or empty path skips both parsing and the font copy, and null is returned.
        if (subsPath != null && !subsPath.equals("")) {
            try {
                inputStream = new FileInputStream(new File(subsPath));
                // Parse errors are swallowed, which leaves subs null while the font assets below
                // are still copied.
                subs = new SrtParser().parseFile("subtitle.srt", inputStream);
                inputStream.close();
            } catch (Exception e) {
            }

            // A font_version below 1 means the fonts must be refreshed. The version is raised to 1
            // only after both the .fnt file and its .png copy succeed, so a failed copy is retried
            // on the next call. For example, a stored 0 gives fontUpdated true; both copies
            // succeed, 1 is written, and fontUpdated is false from then on.
            boolean fontUpdated = SdkUtil.getLongPref(context, "font_version", 0) < 1;
            boolean fontCopied = SdkUtil.copyAsset(context, "fonts/Roboto_1024.fnt", SdkUtil.getStorageDir(context) + File.separator + "Roboto_1024.fnt", fontUpdated);
            boolean textureCopied = SdkUtil.copyAsset(context, "fonts/Roboto_1024_0.png", SdkUtil.getStorageDir(context) + File.separator + "Roboto_1024_0.png", fontUpdated);
            if (fontCopied && textureCopied) {
                if (fontUpdated) {
                    SdkUtil.setLongPref(context, "font_version", 1);
                }
            } else {
                // Without both font files the subtitles are discarded, even when parsing
                // succeeded.
                return null;
            }
        }

        return subs;
    }

    /**
     * True as soon as any decoder lists the HEVC MIME type; encoders are skipped, and any
     * exception gives false.
     */
    private static boolean isH265Supported() {
        try {

            int numCodecs = MediaCodecList.getCodecCount();
            MediaCodecInfo codecInfo = null;
            for (int i = 0; i < numCodecs; i++) {
                codecInfo = MediaCodecList.getCodecInfoAt(i);

                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "isH265SupportedDevice() error: " + e.getMessage());
        }

        return false;
    }

    /**
     * Checks run in order: total RAM, fixed device and manufacturer lists, the GPU name against
     * list_devices_2K, and finally, on API 21 and up, whether the HEVC decoder (h265 true) or the
     * AVC decoder reaches 4K width. Any match returns true at once.
     */
    public static boolean isLowEndDevice(Context context, boolean h265) {

        // Both names are lowercased here because equalsLower and startsWithLower lowercase only
        // their second argument.
        final String deviceName = Build.DEVICE.toLowerCase();
        final String manufacturer = Build.MANUFACTURER.toLowerCase();

        // RAM
        long memory = -1;

        // totalMem needs API 16; on older devices memory stays -1 and the RAM check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memInfo);
            memory = memInfo.totalMem;
        }

        // is RAM less than 2.5GB
        if (memory > 0 && memory <= 2.5 * 1024 * 1024 * 1024) {
            // Reached when totalMem is at most 2,684,354,560 bytes, which is 2.5 times 1024 cubed;
            // a 2 GiB device returns here, while a 3 GiB device goes on.
            return true;
        }

        // Prefixes are lowercased before matching, so SC-04E matches a device name that starts
        // with sc-04e.
        if (startsWithLower(deviceName, "ja3g")
                || startsWithLower(deviceName, "ja3gduosctc")
                || startsWithLower(deviceName, "jactivelte")
                || startsWithLower(deviceName, "jalte")
                || startsWithLower(deviceName, "jflte")
                || startsWithLower(deviceName, "jftdd")
                || startsWithLower(deviceName, "jgedlte")
                || startsWithLower(deviceName, "ks01lte")
                || startsWithLower(deviceName, "mproject")
                || startsWithLower(deviceName, "SC-04E")
                || startsWithLower(deviceName, "jfvelte")
                || startsWithLower(deviceName, "serrano"))
            return true;

        // Java binds && tighter than ||, so the m7 prefix needs an htc manufacturer, while
        // htc_m8qlul and htc_m8qltuhl match on the device name alone.
        if (startsWithLower(manufacturer, "htc")
                && (startsWithLower(deviceName, "m7")) ||
                startsWithLower(deviceName, "htc_m8qlul") ||
                startsWithLower(deviceName, "htc_m8qltuhl"))
            return true;

        if (startsWithLower(manufacturer, "htc")
                && (startsWithLower(deviceName, "t6ul") ||
                startsWithLower(deviceName, "t6whl"))) return true;


        // equalsLower needs the whole device name to match, unlike the prefix checks.
        if ((equalsLower(deviceName, "palman") || equalsLower(deviceName, "awifi")) ||
                equalsLower(deviceName, "altev") ||
                startsWithLower(deviceName, "awifi070u") ||
                startsWithLower(deviceName, "geefhd") ||
                equalsLower(deviceName, "geevl04e"))
            return true;

        if (startsWithLower(deviceName, "ASUS_Z00T")) {return true;}

        if (equalsLower(deviceName, "lux") || equalsLower(deviceName, "lux_uds")) return true;

        if (equalsLower(deviceName, "idol3")
                || (startsWithLower(deviceName, "ASUS_Z00U_"))
                || startsWithLower(deviceName, "viennalte")
                || startsWithLower(deviceName, "v2lte")
                || startsWithLower(deviceName, "v1awifi")
                || startsWithLower(deviceName, "v2wifi")
                || startsWithLower(deviceName, "v1a3g")
                || startsWithLower(deviceName, "lt03wifi")
                || startsWithLower(deviceName, "lt03lte")) {
            return true;
        }

        // The preference is read only while GPU_NAME is null; a missing or empty value returns
        // false on that call, which skips the 2K list and the 4K decoder check.
        if (GPU_NAME == null) {
            GPU_NAME = SdkUtil.getStringPref(context,"gpu_name");
            if (GPU_NAME == null || GPU_NAME.isEmpty()) return false;
        }

        // GPUs listed in list_devices_2K
        String[] list = context.getResources().getStringArray(R.array.list_devices_2K);
        for (String gpuName : list) {
            // Substring match, so a list entry found anywhere inside the stored GPU name counts.
            if (GPU_NAME.contains(gpuName)) return true;
        }

        // can device play 4K
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !canPlay4K(h265);
    }

    /**
     * Judges by the first decoder that lists the requested MIME type: its largest supported width
     * must be at least 3840. For example, an upper width of 4096 gives true and 1920 gives false.
     * When no decoder lists the type, or anything throws, the result is true, so isLowEndDevice
     * does not flag the device on that ground.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean canPlay4K(boolean h265) {
    /* Using MediaCodecInfo */
        try {
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                if (codecInfo.isEncoder()) continue;

                for (String type : codecInfo.getSupportedTypes()) {
                    MediaCodecInfo.CodecCapabilities codecCapabilities;
                    if (h265 && type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        codecCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                        return codecCapabilities.getVideoCapabilities().getSupportedWidths().getUpper() >= 3840;
                    } else if (!h265 && type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        codecCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                        return codecCapabilities.getVideoCapabilities().getSupportedWidths().getUpper() >= 3840;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("test", "isMediaCodecInfoPlays4K() error: " + e.getMessage());
        }

        return true;
    }

    /**
     * Lowercases only the second argument, so the first must already be lowercase.
     */
    private static boolean equalsLower(String targetString, String deviceName) {
        return targetString.equals(deviceName.toLowerCase());
    }

    /**
     * Uses the same one-sided lowercasing as equalsLower, applied here to the prefix.
     */
    private static boolean startsWithLower(String targetString, String prefix) {
        return targetString.startsWith(prefix.toLowerCase());
    }

    /**
     * Tries stream URLs from best to worst: video_stream_4kH265, video_stream_4k,
     * video_stream_2kH265, video_stream_2k. It returns the first one that is set, passes its gates
     * and answers isUrlReachableWithTimeout with 1000. text gets the URL, and succeeded gets that
     * tier's IsTimeCode flag. forceHd leaves both 4K candidates null, so only the 2K tiers are
     * tried. No reachable URL, or an exception, gives null.
     */
    public static TextFileUtil getHighestVideoUrl2(LcResourceInfo videoResource, boolean hasInternetConnection, boolean forceHd, AsyncTask task, Activity activity) {

        String highestHlsDownloadTH265ResourceString = null;
        String highestHlsDownloadTH264ResourceString = videoResource.video_stream_2k;
        String highestHlsDownloadStringH265 = null;
        String highestHlsDownloadStringH264 = videoResource.video_stream_2kH265;

        if (!forceHd) {
            highestHlsDownloadTH265ResourceString = videoResource.video_stream_4k;
            highestHlsDownloadStringH265 = videoResource.video_stream_4kH265;
        }

        TextFileUtil returnValue = new TextFileUtil();

        try {
            // Measures the screen only once; if the size stays 0, the 4K size gates below pass.
            if (cachedMaxDimension == 0) getMaxDisplayDimension(activity);

            // A null task fails this test just as a cancelled one does, so the result is null
            // unless the caller passes a live, uncancelled task.
            if (task != null && !task.isCancelled()) {

                // 1. time code 4k h265
                if (highestHlsDownloadStringH265 != null && !highestHlsDownloadStringH265.equals("") && (cachedMaxDimension == 0 || cachedMaxDimension > 1300) && isH265Supported() && !isLowEndDevice(activity, true)) {

                    // entsprechende media info ist vorhanden
                    String url = highestHlsDownloadStringH265;

                    // Reached only when the 4K HEVC URL is set, the longest screen side is above
                    // 1300 or unknown, an HEVC decoder exists and isLowEndDevice is false for
                    // HEVC; a 1280x720 screen, for example, has a longest side of 1280 and skips
                    // both 4K tiers.
                    if (SdkUtil.isUrlReachableWithTimeout(url, 1000)) {
                        returnValue.text = url;
                        returnValue.succeeded = videoResource.video_stream_4kIsTimeCodeH265;
                        return returnValue;
                    }
                }
            } else return null;

            if (task != null && !task.isCancelled()) {
                // 2. time code 4k h264

                if (highestHlsDownloadTH265ResourceString != null && !highestHlsDownloadTH265ResourceString.equals("") && (cachedMaxDimension == 0 || cachedMaxDimension > 1300) && !isLowEndDevice(activity, false)) {

                    // entsprechende media info ist vorhanden
                    String url = highestHlsDownloadTH265ResourceString;
                    // This 4K tier skips the HEVC decoder test and asks isLowEndDevice about AVC
                    // instead.
                    if (SdkUtil.isUrlReachableWithTimeout(url, 1000)) {
                        returnValue.text = url;
                        returnValue.succeeded = videoResource.video_stream_4kIsTimeCode;
                        return returnValue;
                    }
                }
            } else return null;

            if (task != null && !task.isCancelled()) {
                // 3. time code 2k h265
                if (highestHlsDownloadStringH264 != null && !highestHlsDownloadStringH264.equals("") && isH265Supported()) {

                    // entsprechende media info ist vorhanden
                    String url = highestHlsDownloadStringH264;
                    // The 2K HEVC tier needs only an HEVC decoder, with no screen size or low-end
                    // gate.
                    if (SdkUtil.isUrlReachableWithTimeout(url, 1000)) {
                        returnValue.text = url;
                        returnValue.succeeded = videoResource.video_stream_2kIsTimeCodeH265;
                        return returnValue;
                    }
                }
            } else return null;

            if (task != null && !task.isCancelled()) {
                if (highestHlsDownloadTH264ResourceString != null && !highestHlsDownloadTH264ResourceString.equals("")) {

                    // entsprechende media info ist vorhanden
                    String url = highestHlsDownloadTH264ResourceString;
                    if (SdkUtil.isUrlReachableWithTimeout(url, 1000)) {
                        returnValue.text = url;
                        returnValue.succeeded = videoResource.video_stream_2kIsTimeCode;
                        return returnValue;
                    }
                }

                // No tier had a reachable URL.
                return null;
            }

        } catch (Exception e) {
            Log.e(TAG, "getHighestVideoUrl() " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns true if any download field is a non-http value, meaning a local file, or if no
     * stream URL is set. Returns false only when there is no local file and a stream URL is set.
     */
    protected static boolean hasNoVideoUrls(LcResourceInfo videoResource) {
        // A null videoResource throws in both blocks; each exception is swallowed, so the method
        // returns true.
        boolean converted = false;
        try {
            if ((!TextUtils.isEmpty(videoResource.video_download_4k)
                    && !videoResource.video_download_4k.startsWith("http")) ||
                    (!TextUtils.isEmpty(videoResource.video_download_2k)
                            && !videoResource.video_download_2k.startsWith("http")) ||
                    (!TextUtils.isEmpty(videoResource.video_download_4kH265)
                            && !videoResource.video_download_4kH265.startsWith("http")) ||
                    (!TextUtils.isEmpty(videoResource.video_download_2kH265)
                            && !videoResource.video_download_2kH265.startsWith("http"))) {
                converted = true;
            }

        } catch (Exception e) {
        }

        if (converted) {
            return true;
        } else {
            try {
                // Here converted means that some stream URL is set, which is why the return value
                // is negated.
                converted = !TextUtils.isEmpty(videoResource.video_stream_4k) ||
                        !TextUtils.isEmpty(videoResource.video_stream_2k) ||
                        !TextUtils.isEmpty(videoResource.video_stream_4kH265) ||
                        !TextUtils.isEmpty(videoResource.video_stream_2kH265);
            } catch (Exception e) {
            }
        }

        return !converted;
    }

    /**
     * Local counterpart of getHighestVideoUrl2 over the video_download fields. It uses the same
     * tier order, the same screen and decoder gates and the same forceHd rule. A candidate must be
     * a non-http path to a file that exists, and there is no task or reachability check. An empty
     * path fails the exists test and falls through to the next tier.
     */
    protected static TextFileUtil getHighestLocalVideoUrl(LcResourceInfo videoResource, boolean forceHd, Activity activity) {

        String highestHlsDownloadStringH265 = null;
        String highestHlsDownloadStringH264 = videoResource.video_download_2kH265;
        String highestHlsDownloadTH265 = null;
        String highestHlsDownloadTH264 = videoResource.video_download_2k;

        if (!forceHd) {
            highestHlsDownloadTH265 = videoResource.video_download_4k;
            highestHlsDownloadStringH265 = videoResource.video_download_4kH265;
        }

        TextFileUtil returnValue = new TextFileUtil();

        try {
            if (cachedMaxDimension == 0) getMaxDisplayDimension(activity);

            // 1. time code 4k h265
            if (highestHlsDownloadStringH265 != null && !highestHlsDownloadStringH265.startsWith("http") && (cachedMaxDimension == 0 || cachedMaxDimension > 1300) && isH265Supported() && !isLowEndDevice(activity, true)) {
                File f = new File(highestHlsDownloadStringH265);
                if (f.exists()) {
                    returnValue.text = highestHlsDownloadStringH265;
                    returnValue.succeeded = videoResource.video_download_4kIsTimeCodeH265;
                    return returnValue;
                }
            }

            // 2. time code 4k h264
            if (highestHlsDownloadTH265 != null && !highestHlsDownloadTH265.startsWith("http") && (cachedMaxDimension == 0 || cachedMaxDimension > 1300) && !isLowEndDevice(activity, false)) {
                File f = new File(highestHlsDownloadTH265);
                if (f.exists()) {
                    returnValue.text = highestHlsDownloadTH265;
                    returnValue.succeeded = videoResource.video_download_4kIsTimeCode;
                    return returnValue;
                }
            }

            // 3. time code 2k h265
            if (highestHlsDownloadStringH264 != null && !highestHlsDownloadStringH264.startsWith("http") && isH265Supported()) {

                File f = new File(highestHlsDownloadStringH264);
                if (f.exists()) {
                    returnValue.text = highestHlsDownloadStringH264;
                    returnValue.succeeded = videoResource.video_download_2kIsTimeCodeH265;
                    return returnValue;
                }
            }

            if (highestHlsDownloadTH264 != null && !highestHlsDownloadTH264.startsWith("http")) {
                File f = new File(highestHlsDownloadTH264);
                if (f.exists()) {
                    returnValue.text = highestHlsDownloadTH264;
                    returnValue.succeeded = videoResource.video_download_2kIsTimeCode;
                    return returnValue;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "getHighestVideoUrlWithTestExistsLocally() " + e.getMessage());
        }

        return null;
    }

    /**
     * Fills cachedMaxDimension once with the larger of the display's width and height, so
     * orientation does not matter: a 1080x2340 display gives 2340. On API 17 and up getRealSize
     * includes the system bars; older devices use getSize. With a null activity, a zero size or an
     * exception, the value stays 0 and measuring is retried on the next call.
     */
    protected static int getMaxDisplayDimension(Activity activity) {
        if (cachedMaxDimension == 0 && activity != null) {
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point screenSize = new Point();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    display.getRealSize(screenSize);
                else display.getSize(screenSize);

                int width = screenSize.x;
                int height = screenSize.y;
                if (width > 0 && height > 0) {
                    if (width > height) {
                        cachedMaxDimension = width;
                    } else {
                        cachedMaxDimension = height;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return cachedMaxDimension;
    }

    /**
     * Builds the storage dir plus /resources/ plus resourceId and creates that directory; any
     * exception returns null instead of a path.
     */
    protected static String getResourcePath(Context context, String resourceId) {
        String cachePath;
        try {
            cachePath = SdkUtil.getStorageDir(context) + "/resources/" + resourceId;
            SdkUtil.ensureDirectory(cachePath);
        } catch (Exception ignore) {
            return null;
        }

        return cachePath;
    }

    /**
     * Null or empty input gives null; http values go through loadSubtitles with its cache and
     * download, and anything else is parsed as a local path.
     */
    protected static ParsedSubtitles loadSubtitle(String subTitles, String localStorageDir, Context context, AsyncTask task) {
        ParsedSubtitles storedParsedSubtitle = null;
        if (!TextUtils.isEmpty(subTitles)) {
            if (subTitles.startsWith("http")) {
                storedParsedSubtitle = loadSubtitles(subTitles, localStorageDir, context, task);
            } else {
                storedParsedSubtitle = parseSubtitleFile(subTitles, context);
            }
        }

        return storedParsedSubtitle;
    }

    /**
     * Folder of a video and branch, relative to the SDK folder. With more than one branch video
     * info and a hash, it gives /hash, or /hash/branch when branchHash is set. Otherwise it gives
     * /branch, or an empty string when neither applies. For example, one branch video info with
     * branchHash b1 gives /b1. A null project or branch list gives null.
     */
    protected static String buildRelativePath(LcProjectInfo projectInfo, String videoInfoHash, String branchHash) {
        if (projectInfo == null || projectInfo.branchVideoInfos == null) return null;

        String relPath = "";
        if ( projectInfo.branchVideoInfos.size() > 1 && !TextUtils.isEmpty(videoInfoHash)) {
            if (TextUtils.isEmpty(branchHash))
                relPath =  File.separator + videoInfoHash;
            else
                relPath = File.separator + videoInfoHash + File.separator + branchHash;
        } else if (!TextUtils.isEmpty(branchHash)) {
            relPath = File.separator + branchHash;
        }

        return relPath;
    }

    /**
     * Path of a file of a branch, relative to the SDK folder: the branch folder of buildRelativePath,
     * then the file name.
     */
    protected static String getBranchFilePath(LcProjectInfo projectInfo, String branchId, String file) {
        // A null videoInfoHash means only the branch folder is used: branchId b1 and file x.srt
        // give /b1/x.srt, and with no branch the result is /x.srt.
        String relPath = buildRelativePath(projectInfo, null, branchId);
        return (relPath == null ? "" : relPath) + File.separator + file;
    }
}

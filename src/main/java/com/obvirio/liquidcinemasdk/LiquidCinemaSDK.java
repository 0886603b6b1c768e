/*
 * Keeps process-wide mutable state in static fields that the SDK's tasks and the player both read
 * and write. It also sorts caller-supplied video locations into a LcResourceInfo, choosing stream
 * or download by the location's prefix. A third helper turns the overlay and menu file names of a
 * scene into asset entries whose paths sit under the assets folder.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.text.TextUtils;

import com.obvirio.liquidcinemasdk.events.MenuItemHolder;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the SDK's tasks and the player (last download state, result and error of
 * the player, the resource infos of the project being prepared) and the helpers that fill a
 * resource info from the caller's video locations.
 */
public final class LiquidCinemaSDK {
    /**
     * These fields are static and unsynchronised, so every writer and reader in the process shares
     * a single value.
     */
    public static int downloadState;
    public static int lcResultCode;
    public static int lcErrorCode;
    /**
     * A raw ArrayList, so nothing here enforces what type it holds.
     */
    public static ArrayList currentLcResourceInfos;

    private LiquidCinemaSDK() {
    }

    /** Deletes the per-branch resources downloaded for streaming. */
    public static void clearCache(Context context) {
        // When no sdk resource path is available, nothing is deleted.
        String sdkPath = VideoUtil.getResourcePath(context, "sdk");
        if (sdkPath != null) {
            // listFiles returns null when the path is not a readable directory; only the children
            // are removed, and the sdk folder itself stays.
            File[] children = new File(sdkPath).listFiles();
            if (children != null) {
                for (File child : children) {
                    SdkUtil.deleteRecursively(child);
                }
            }
        }
    }

    /** An http(s) location is the 2K stream, any other a downloaded 2K file; empty ones are ignored. */
    public static void setVideoLocation2k(String location, boolean visualTimecode, LcResourceInfo resource) {
        if (TextUtils.isEmpty(location)) {
            return;
        }
        // The "http" prefix also covers "https", so both count as streams; any other scheme, or a
        // bare path, is stored as a download.
        if (location.startsWith("http")) {
            resource.video_stream_2k = location;
            resource.video_stream_2kIsTimeCode = visualTimecode;
        } else {
            resource.video_download_2k = stripFileScheme(location);
            resource.video_download_2kIsTimeCode = visualTimecode;
        }
    }

    /** As setVideoLocation2k, for the 4K video. */
    public static void setVideoLocation4k(String location, boolean visualTimecode, LcResourceInfo resource) {
        if (TextUtils.isEmpty(location)) {
            return;
        }
        if (location.startsWith("http")) {
            resource.video_stream_4k = location;
            resource.video_stream_4kIsTimeCode = visualTimecode;
        } else {
            resource.video_download_4k = stripFileScheme(location);
            resource.video_download_4kIsTimeCode = visualTimecode;
        }
    }

    private static String stripFileScheme(String location) {
        return location.startsWith("file://") ? location.substring("file://".length()) : location;
    }

    /**
     * The image files a scene needs (overlays and menu graphics), each with its path in the assets
     * folder; a file named twice is listed once.
     */
    static List<AssetEntry> getDownloadRequiredAssetsFromXml(XmlSceneLoader scene, String assetsFolder, String lang) {
        // Empty or null names are dropped and a name seen before is skipped, so each file appears
        // once in first-seen order, with overlays ahead of menu items.
        List<String> names = new ArrayList<>();
        for (OverlayHolder overlay : scene.getOverlays(lang)) {
            if (!TextUtils.isEmpty(overlay.fileName) && !names.contains(overlay.fileName)) {
                names.add(overlay.fileName);
            }
        }
        for (MenuItemHolder item : scene.getMenuItems(lang)) {
            if (!TextUtils.isEmpty(item.fileName) && !names.contains(item.fileName)) {
                names.add(item.fileName);
            }
        }
        List<AssetEntry> assets = new ArrayList<>();
        // A null assetsFolder leaves each path as the bare file name; otherwise the folder, with a
        // separator appended, is put in front of every name.
        String folder = assetsFolder == null ? "" : SdkUtil.appendPathSeparator(assetsFolder);
        for (String name : names) {
            AssetEntry entry = new AssetEntry((byte) 0);
            entry.assetKey = name;
            entry.path = folder + name;
            assets.add(entry);
        }
        return assets;
    }
}

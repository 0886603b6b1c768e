/*
 * Builds a reachability report for every resource a project feed lists, then opens the analysis
 * screen with it. doInBackground runs collectItems, which probes the feed URL and then fetches
 * branch records once per language keyword, or once with no language. Each batch goes to
 * processBranches, which turns each branch's fixed fields and the assets named in its scene XML
 * into AnalysisItem rows through addItem. addItem probes every URL, so all network work stays on
 * the background thread. The shared items list grows across every language, and onPostExecute
 * flattens it into parallel string lists for LiquidCinemaSDKAnalysisActivity.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.json.JsonPresenter;
import com.obvirio.liquidcinemasdk.json.ProjectJsonParser;
import com.obvirio.liquidcinemasdk.json.ProjectTypes;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Raw AsyncTask: the params are ignored, and the result is the ArrayList of AnalysisItem from
 * collectItems, or null when the feed probe fails.
 */
public final class AnalysisLoadTask extends AsyncTask {
    private String searchUrl;
    private final String searchKeywords;
    /**
     * Shared result list: addItem appends to it for every language and branch, and collectItems
     * returns this same list.
     */
    private ArrayList items = new ArrayList();
    private WeakReference<Activity> activityRef;
    /**
     * Holds the scene loader for the branch handled most recently; each branch replaces it.
     */
    private XmlSceneLoader videoXml;

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.collectItems();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Null means the feed URL failed its probe in collectItems; an empty list still opens the
        // report screen.
        ArrayList resultItems = (ArrayList) result;
        if (resultItems == null) {
            SdkUtil.showToast(this.activityRef != null ? this.activityRef.get() : null, "The JOSN is unreachable");
        } else {
            // These lists are filled in step, so index i in each one describes the same
            // AnalysisItem.
            ArrayList titles = new ArrayList();
            ArrayList languages = new ArrayList();
            ArrayList itemTypes = new ArrayList();
            ArrayList urls = new ArrayList();
            ArrayList foundResults = new ArrayList();
            Iterator iterator = resultItems.iterator();

            while (iterator.hasNext()) {
                AnalysisItem item = (AnalysisItem) iterator.next();
                titles.add(item.title);
                languages.add(item.language);
                itemTypes.add(item.itemType);
                urls.add(item.url);
                // The status code is sent as text, e.g. 2 becomes "2", because the extras are
                // string lists.
                foundResults.add("" + item.foundResult);
            }

            // If the activity is gone by the time the task finishes, the report is dropped
            // silently.
            Activity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            Intent intent = new Intent(activity, LiquidCinemaSDKAnalysisActivity.class);
            intent.putStringArrayListExtra("title", titles);
            intent.putStringArrayListExtra("language", languages);
            intent.putStringArrayListExtra("itemType", itemTypes);
            intent.putStringArrayListExtra("url", urls);
            intent.putStringArrayListExtra("foundResult", foundResults);
            activity.startActivity(intent);
        }
    }

    /**
     * Clears the shared parser error code before any fetch, so a code left by an earlier fetch is
     * not carried into this run.
     */
    public AnalysisLoadTask(String searchUrl, Activity activity, int mode, String searchKeywords) {
        this.activityRef = new WeakReference<>(activity);
        this.searchUrl = searchUrl;
        this.searchKeywords = searchKeywords;
        ProjectTypes.PARSE_JSON_ERROR_CODE = 0;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Each call runs a blocking reachability probe with a timeout argument of 2000. A null or
     * empty URL skips the probe and is marked 3 without any network access.
     */
    private void addItem(String title, String language, String itemType, String url) {
        AnalysisItem item = new AnalysisItem();
        item.title = title;
        item.language = language;
        item.itemType = itemType;
        item.url = url;
        // 3 = no url, 1 = reachable, 2 = unreachable
        if (TextUtils.isEmpty(url)) {
            item.foundResult = 3;
        } else if (SdkUtil.isUrlReachableWithTimeout(url, 2000)) {
            item.foundResult = 1;
        } else {
            item.foundResult = 2;
        }

        this.items.add(item);
    }

    private ArrayList collectItems() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        // The feed itself is probed first with the shorter timeout argument. A failure returns
        // null, which onPostExecute reports as a toast instead of opening the screen.
        if (!SdkUtil.isUrlReachableWithTimeout(this.searchUrl, 1000)) {
            return null;
        } else {
            ArrayList infos;
            String language;
            if (!TextUtils.isEmpty(this.searchKeywords)) {
                // Keywords are split on single spaces, e.g. "en fr" gives two fetches, with "en"
                // and then "fr". Doubled spaces yield an empty language string, which is still
                // fetched.
                String[] languages = this.searchKeywords.split(" ");
                int count = languages.length;

                for (int i = 0; i < count; ++i) {
                    language = languages[i];
                    // Feeds under the CMS prefix go through ProjectJsonParser and any other feed
                    // goes through JsonPresenter. A null batch is skipped without stopping the
                    // remaining languages.
                    if (!TextUtils.isEmpty("http://cms.example/") && this.searchUrl.contains("http://cms.example/")) {
                        infos = ProjectJsonParser.fetchProjectBranches(activity, this.searchUrl, language);
                    } else {
                        infos = JsonPresenter.fetchResourceInfo(activity, this.searchUrl, language);
                    }

                    if (infos != null) {
                        this.processBranches(infos, language);
                    }
                }
            } else {
                // With no keywords, one fetch runs with a null language, and that null also tags
                // every item.
                if (!TextUtils.isEmpty("http://cms.example/") && this.searchUrl.contains("http://cms.example/")) {
                    infos = ProjectJsonParser.fetchProjectBranches(activity, this.searchUrl, null);
                } else {
                    infos = JsonPresenter.fetchResourceInfo(activity, this.searchUrl, null);
                }

                if (infos != null) {
                    this.processBranches(infos, null);
                }
            }

            return this.items;
        }
    }

    private void processBranches(ArrayList infos, String language) {
        // Numbering restarts at 1 on each call, so every language reuses the same branch1, branch2
        // and later folders, which the cleanup at the end removes.
        int branchIndex = 1;

        for (int i = 0; i < infos.size(); ++i) {
            String branchName = "branch" + branchIndex++;
            String xmlLocation = ((LcResourceInfo) infos.get(i)).xml_location;
            String assetsFolder = ((LcResourceInfo) infos.get(i)).assets_folder;
            String branchId = ((LcResourceInfo) infos.get(i)).branchId;
            // Still-menu branches get only their background and sound rows; other branches get the
            // ten stream, download, subtitle and tbe rows.
            if (((LcResourceInfo) infos.get(i)).isStillMenu) {
                this.addItem(branchId, language, "still_menu_background_location", ((LcResourceInfo) infos.get(i)).still_menu_background_location);
                this.addItem(branchId, language, "still_menu_sound_location", ((LcResourceInfo) infos.get(i)).still_menu_sound_location);
            } else {
                // If any of these calls throws, the remaining video rows for this branch are
                // skipped. Rows already added stay, and xml_location is still recorded below.
                try {
                    this.addItem(branchId, language, "video_stream_2k_h264", ((LcResourceInfo) infos.get(i)).video_stream_2k);
                    this.addItem(branchId, language, "video_stream_4k_h264", ((LcResourceInfo) infos.get(i)).video_stream_4k);
                    this.addItem(branchId, language, "video_stream_2k_h265", ((LcResourceInfo) infos.get(i)).video_stream_2kH265);
                    this.addItem(branchId, language, "video_stream_4k_h265", ((LcResourceInfo) infos.get(i)).video_stream_4kH265);
                    this.addItem(branchId, language, "video_download_2k_h264", ((LcResourceInfo) infos.get(i)).video_download_2k);
                    this.addItem(branchId, language, "video_download_4k_h264", ((LcResourceInfo) infos.get(i)).video_download_4k);
                    this.addItem(branchId, language, "video_download_2k_h265", ((LcResourceInfo) infos.get(i)).video_download_2kH265);
                    this.addItem(branchId, language, "video_download_4k_h265", ((LcResourceInfo) infos.get(i)).video_download_4kH265);
                    this.addItem(branchId, language, "subtitle_location", ((LcResourceInfo) infos.get(i)).subtitle_location);
                    this.addItem(branchId, language, "tbe_location", ((LcResourceInfo) infos.get(i)).tbe_location);
                } catch (Exception e) {
                }
            }

            // Every branch, still menu or not, gets an xml_location row.
            this.addItem(branchId, language, "xml_location", xmlLocation);
            List assets = new ArrayList();

            try {
                // The per-branch folder under json/ is passed to EventHelper.loadXmlParser2
                // together with the branch's event JSON and XML location.
                String branchDir = SdkUtil.getStorageDir(this.activityRef.get()) + "/json/" + branchName;
                SdkUtil.ensureDirectory(branchDir);
                String eventJson = ((LcResourceInfo) infos.get(i)).eventJson;
                this.videoXml = EventHelper.loadXmlParser2(eventJson, xmlLocation, branchDir, false);
                if (this.videoXml != null) {
                    assets = LiquidCinemaSDK.getDownloadRequiredAssetsFromXml(this.videoXml, assetsFolder, language);
                }
            } catch (Exception e) {
                // Any failure here leaves assets empty, so the branch keeps only its fixed rows.
                Log.e("LiquidCinemaSDK", "DownloadResourcesTask() - background() error: " + e.getMessage());
            }

            // Add each asset path only once per branch
            ArrayList addedPaths = new ArrayList();
            Iterator assetIterator = assets.iterator();

            while (assetIterator.hasNext()) {
                AssetEntry asset = (AssetEntry) assetIterator.next();
                Log.v("Json", branchId);
                // Assets without a path are skipped. A repeated path keeps only the asset key it
                // first appeared with, found by a linear scan of the paths already added for this
                // branch.
                if (!TextUtils.isEmpty(asset.path)) {
                    boolean alreadyAdded = false;
                    Iterator pathIterator = addedPaths.iterator();

                    while (pathIterator.hasNext()) {
                        String path = (String) pathIterator.next();
                        if (path.equals(asset.path)) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    if (!alreadyAdded) {
                        addedPaths.add(asset.path);
                        this.addItem(branchId, language, asset.assetKey, asset.path);
                    }
                }
            }
        }

        try {
            // Once every branch of this batch is handled, the whole json folder is removed; a
            // failure here is only logged.
            SdkUtil.deleteRecursively(new File(SdkUtil.getStorageDir(this.activityRef.get()) + "/json/"));
        } catch (Exception e) {
            Log.e("LiquidCinemaUtil", "deleteResources() failed: " + e.getMessage());
        }

    }
}

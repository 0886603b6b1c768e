/*
 * Fetches a feed's branch records in the background, attaches the asset paths each branch's scene
 * XML requires, and publishes the records through LiquidCinemaSDK static fields. loadResourceInfos
 * uses ProjectJsonParser for CMS feeds and JsonPresenter otherwise. It parses each branch's XML
 * with EventHelper.loadXmlParser2 and stores the resulting paths in assetList. The list is
 * assigned to currentLcResourceInfos on the worker thread, while the 1 or -1 status reaches
 * downloadState only later, in onPostExecute.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.json.JsonPresenter;
import com.obvirio.liquidcinemasdk.json.ProjectJsonParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class DownloadResourcesTask2 extends AsyncTask {
    private XmlSceneLoader videoXml;
    private WeakReference<Activity> activityRef;
    private String searchUrl;

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadResourceInfos();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Every return in loadResourceInfos yields 1 or -1, so the result is never null here.
        LiquidCinemaSDK.downloadState = (Integer) result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    public DownloadResourcesTask2(String searchUrl, Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.searchUrl = searchUrl;
    }

    private Integer loadResourceInfos() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        ArrayList infos;
        if (!TextUtils.isEmpty("http://cms.example/") && this.searchUrl.contains("http://cms.example/")) {
            infos = ProjectJsonParser.fetchProjectBranches(activity, this.searchUrl, null);
        } else {
            infos = JsonPresenter.fetchResourceInfo(activity, this.searchUrl, null);
        }

        if (infos == null) {
            return Integer.valueOf(-1);
        } else {
            for (int i = 0; i < infos.size(); ++i) {
                String xmlLocation = ((LcResourceInfo) infos.get(i)).xml_location;
                String assetsFolder = ((LcResourceInfo) infos.get(i)).assets_folder;
                List assets = new ArrayList();

                try {
                    this.videoXml = new XmlSceneLoader();
                    // "branch" + 1 always gives branch1, so all branches are parsed one after
                    // another in the same folder.
                    String branchDir = SdkUtil.getStorageDir(this.activityRef.get()) + "/json/branch" + 1;
                    SdkUtil.ensureDirectory(branchDir);
                    String eventJson = ((LcResourceInfo) infos.get(i)).eventJson;
                    this.videoXml = EventHelper.loadXmlParser2(eventJson, xmlLocation, branchDir, false);
                    if (this.videoXml != null) {
                        assets = LiquidCinemaSDK.getDownloadRequiredAssetsFromXml(this.videoXml, assetsFolder, null);
                    }
                } catch (Exception e) {
                    Log.e("LiquidCinemaSDK", "DownloadResourcesTask() - background() error: " + e.getMessage());
                }

                // If parsing failed or found nothing, the branch gets a zero-length array rather
                // than null.
                String[] assetPaths = new String[assets.size()];

                for (int j = 0; j < assets.size(); ++j) {
                    assetPaths[j] = ((AssetEntry) assets.get(j)).path;
                }

                ((LcResourceInfo) infos.get(i)).assetList = assetPaths;
            }

            // Assigned on the background thread, before onPostExecute sets downloadState.
            LiquidCinemaSDK.currentLcResourceInfos = infos;
            // An empty feed yields -1 just like a failed fetch, but currentLcResourceInfos is
            // still replaced by the empty list.
            if (infos != null && infos.size() > 0) {
                return Integer.valueOf(1);
            } else {
                return Integer.valueOf(-1);
            }
        }
    }
}

/*
 * Fetches a feed's branch records in the background, then on the main thread stores them in
 * LiquidCinemaSDK.currentLcResourceInfos and opens VideoSdkActivity with them. doInBackground uses
 * ProjectJsonParser for CMS feed URLs and JsonPresenter otherwise. Each constructor first resets
 * the shared parse, result and error codes to 0. A nonzero PARSE_JSON_ERROR_CODE seen in
 * onPostExecute was therefore set after this task was created, and it is forwarded to the player.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PlayerLaunchTask extends AsyncTask {
    private String url;
    private String serialKey;
    private boolean debugEnabled = false;
    private WeakReference<Activity> activityRef;

    @Override
    protected final Object doInBackground(Object[] params) {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        // A null activity is passed through when the task was built without one.
        return !TextUtils.isEmpty("http://cms.example/") && this.url.contains("http://cms.example/") ? ProjectJsonParser.fetchProjectBranches(activity, this.url, null) : JsonPresenter.fetchResourceInfo(activity, this.url, null);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList infos = (ArrayList) result;
        // The list is stored even when it is null or when no player is launched, replacing
        // whatever an earlier task left.
        LiquidCinemaSDK.currentLcResourceInfos = infos;
        // A task from the single-argument constructor has no activity reference, so it only
        // refreshes currentLcResourceInfos.
        if (this.url != null || this.serialKey != null) {
            Activity activity = null;
            if (this.activityRef != null) {
                activity = this.activityRef.get();
            }

            if (activity != null) {
                Log.d("lc_debug", "launchLiquidCinemaPlayer(10)");
                Intent intent = new Intent(activity, VideoSdkActivity.class);
                intent.putExtra("serial_key", this.serialKey);
                if (infos != null && infos.size() == 1) {
                    // The extra is set even when the fetch returned null.
                    intent.putParcelableArrayListExtra("video_info", infos);
                } else {
                    intent.putParcelableArrayListExtra("video_info", infos);
                }

                // error_code is added only when parsing reported a nonzero code.
                if (ProjectTypes.PARSE_JSON_ERROR_CODE != 0) {
                    intent.putExtra("error_code", ProjectTypes.PARSE_JSON_ERROR_CODE);
                }

                intent.putExtra("is_vr_mode", false);
                intent.setFlags(805306368);
                if (infos != null) {
                    // Each non-null record is logged under lc_debug before launch.
                    for (int i = 0; i < infos.size(); ++i) {
                        LcResourceInfo info = (LcResourceInfo) infos.get(i);
                        if (info != null) {
                            Log.d("lc_debug", "lcResourceInfo: (" + i + ") " + info.toString());
                        }
                    }
                }

                activity.startActivity(intent);
            }

        }
    }

    /**
     * Used without an activity: the fetched list is published, but no player starts.
     */
    public PlayerLaunchTask(String url) {
        this.url = url;
        ProjectTypes.PARSE_JSON_ERROR_CODE = 0;
        LiquidCinemaSDK.lcResultCode = 0;
        LiquidCinemaSDK.lcErrorCode = 0;
    }

    public PlayerLaunchTask(String url, Activity activity, String serialKey) {
        this.url = url;
        this.activityRef = new WeakReference<>(activity);
        this.serialKey = serialKey;
        ProjectTypes.PARSE_JSON_ERROR_CODE = 0;
        LiquidCinemaSDK.lcResultCode = 0;
        LiquidCinemaSDK.lcErrorCode = 0;
    }

    public PlayerLaunchTask(String url, Activity activity, String serialKey, boolean flag) {
        this.url = url;
        this.activityRef = new WeakReference<>(activity);
        this.serialKey = serialKey;
        ProjectTypes.PARSE_JSON_ERROR_CODE = 0;
        LiquidCinemaSDK.lcResultCode = 0;
        LiquidCinemaSDK.lcErrorCode = 0;
    }
}

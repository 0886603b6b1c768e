/*
 * Sends one heatmap sample to the heatmap import endpoint on its own thread. The constructor only
 * copies the playback, rendering and context values. run builds a form-encoded query from them,
 * adds platform, device and OS level taken from Build, and posts it with TextFileUtil.postData.
 * Nothing is sent unless client and videoId are both non-empty. Any exception is logged and ends
 * the thread without a retry.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;

final class HeatmapSender extends Thread {
    private String client;
    private String videoId;
    private String jsonUrl;
    private String appVersion;
    private String time;
    private String hRotation;
    private String vRotation;
    private String heatmapCount;
    private String vrMode;
    private String openglVersion;
    private String openglRenderer;
    private int maxTextureSize;
    private String branchId;
    private int version;
    private Activity activity;

    HeatmapSender(String threadName, String client, String videoId, String jsonUrl, String appVersion, String time, String hRotation, String vRotation, String heatmapCount, String vrMode, String openglVersion, String openglRenderer, int maxTextureSize, String branchId, int version, Activity activity) {
        // The first argument becomes the thread's name; the send happens only in run, after
        // start() is called.
        super(threadName);
        this.client = client;
        this.videoId = videoId;
        this.jsonUrl = jsonUrl;
        this.appVersion = appVersion;
        this.time = time;
        this.hRotation = hRotation;
        this.vRotation = vRotation;
        this.heatmapCount = heatmapCount;
        this.vrMode = vrMode;
        this.openglVersion = openglVersion;
        this.openglRenderer = openglRenderer;
        this.maxTextureSize = maxTextureSize;
        this.branchId = branchId;
        this.version = version;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (!TextUtils.isEmpty(this.client)) {
                String query = "client=" + URLEncoder.encode(this.client, "UTF-8");
                // Without a video id the whole query is dropped, even when client was set.
                if (this.videoId != null && !this.videoId.equals("")) {
                    query = query + "&video_id=" + URLEncoder.encode(this.videoId, "UTF-8");
                    if (this.jsonUrl != null && !this.jsonUrl.equals("")) {
                        query = query + "&json_url=" + URLEncoder.encode(this.jsonUrl, "UTF-8");
                    }

                    query = query + "&platform=Android";
                    String device = Build.MANUFACTURER;
                    // Manufacturer and model each fall back to "unknown" when null or empty, and
                    // they are joined with a space into a single device value.
                    String manufacturer = device == null || device.equals("") ? "unknown" : device;
                    device = URLEncoder.encode(Build.MODEL, "UTF-8");
                    device = device != null && !device.equals("") ? device : "unknown";
                    query = query + "&device=" + URLEncoder.encode(manufacturer + " " + device, "UTF-8");
                    // A null or empty app version is sent as the literal unknown.
                    if (this.appVersion != null && !this.appVersion.equals("")) {
                        query = query + "&app_version=" + URLEncoder.encode(this.appVersion, "UTF-8");
                    } else {
                        query = query + "&app_version=unknown";
                    }

                    query = query + "&os_version=" + Build.VERSION.SDK_INT;
                    // These five values are appended without URLEncoder, so callers must pass
                    // strings that are already form-safe, such as plain numbers.
                    query = query + "&time=" + this.time;
                    query = query + "&hrot=" + this.hRotation;
                    query = query + "&vrot=" + this.vRotation;
                    query = query + "&count=" + this.heatmapCount;
                    query = query + "&vr=" + this.vrMode;
                    // URLEncoder.encode throws on a null string, so a null OpenGL version or
                    // renderer aborts the whole send through the catch below.
                    query = query + "&opengl_version=" + URLEncoder.encode(this.openglVersion, "UTF-8");
                    query = query + "&opengl_renderer=" + URLEncoder.encode(this.openglRenderer, "UTF-8");
                    query = query + "&max_texture_size=" + this.maxTextureSize;
                    // branch_id is optional and is left out when null or empty.
                    if (!TextUtils.isEmpty(this.branchId)) {
                        query = query + "&branch_id=" + URLEncoder.encode(this.branchId, "UTF-8");
                    }

                    // Ints are appended as decimal text, e.g. a version of 2 becomes version=2.
                    query = query + "&version=" + this.version;
                    TextFileUtil.postData("http://heatmap.example/liquid_cinema/heatmap/import.php", query);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; nothing retries and the sample is not kept.
            Log.e("Util", " sendHeatmap error: " + e.getMessage());
        }

    }
}

/*
 * Parses project-description JSON into LcProjectInfo and LcResourceInfo objects, and can download
 * and parse a single project from a URL. parseListJson turns a video list into light entries that
 * hold only a project URL and feature value, and calls itself on each "group" item.
 * parseProjectJson fills one LcProjectInfo from a full project document, adding one LcResourceInfo
 * per branch, or one for a non-branching video. The static helpers resolve per-language and
 * per-platform values the same way: the caller's language if listed, else a default language, and
 * the "mobile" entry before a platform default. Vimeo-typed videos are passed to a VimeoHandler
 * whose callbacks return through this class, and several static fields are written as side
 * effects, so results depend on call order.
 */
package com.obvirio.liquidcinemasdk.json;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.ConstantLc;
import com.obvirio.liquidcinemasdk.LcProjectInfo;
import com.obvirio.liquidcinemasdk.LcResourceInfo;
import com.obvirio.liquidcinemasdk.SdkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the JSON presenter for its caller and as the view that the VimeoHandler built in the
 * constructor reports back to; of the Vimeo callbacks, only errors and toasts are forwarded to the
 * outer view.
 */
public final class JsonPresenter implements JsonContract.Presenter, VimeoContract.View {
    private static String TAG = "JsonPresenter";

    /**
     * Held weakly, so getView() can return null once the outer view has been collected; every
     * forwarding method checks for null before calling it.
     */
    private final WeakReference<JsonContract.View> view;
    /**
     * Created with this presenter as its view, so Vimeo results and errors arrive through
     * showErrorMsg and showToast below.
     */
    private VimeoContract.Presenter vimeoPresenter;
    /**
     * Static and shared by all instances: findVideoObject writes the language it resolved, and
     * parseProjectJson passes it to vimeoGetData, so it reflects the most recent video lookup made
     * by any instance.
     */
    private static String currentLanguage;
    /**
     * Set by fetchResourceInfo to the sanitized id of the project it parsed last; stays at its
     * previous value if the download or parse fails first.
     */
    public static String json_id;

    private JsonContract.View getView() {
        return view.get();
    }

    /**
     * Private, so only this class can create instances; in this file fetchResourceInfo does so.
     */
    private JsonPresenter(JsonContract.View view) {
        this.view = new WeakReference<>(view);
        vimeoPresenter = new VimeoHandler(this);
    }

    @Override
    public void onLogoutUpdate() {

    }

    /**
     * Passes the error code straight through to the outer view, dropping it silently if that view
     * is gone.
     */
    @Override
    public void showErrorMsg(int error) {
        if (getView() != null)
            getView().showErrorMsg(error);
    }

    /**
     * Forwards the message only while the weakly held view is still alive.
     */
    @Override
    public void showToast(String msg) {
        if (getView() != null)
            getView().showToast(msg);

    }

    @Override
    public void showVimeoAuthenticationSuccessful(String code) {

    }

    @Override
    public void showVimeoAuthenticationFailedMessage() {


    }

    @Override
    public void showRequireProAccountMessage(String uri) {

    }

    /**
     * Returns false for an empty document, an expired project, a live project without live_date,
     * or any failure while building branch resources; a malformed document makes the JSONObject
     * constructor throw to the caller instead. Each optional field is read in its own try block,
     * so a bad or missing field leaves that member of lcMetaData at its previous value and parsing
     * goes on. lcMetaData is filled in place and resources are appended to its branchVideoInfos.
     */
    @Override
    public boolean parseProjectJson(final Context context, final String content,
                                    final LcProjectInfo lcMetaData, boolean isImport, int fetchIndex, boolean isTokenExpired, String clientId, String lang_code, boolean is_from_gallery, boolean first_time_app_load) throws Exception {
        // Both null and "" skip parsing and go to the -7 branch at the bottom.
        if (content != null && content.length() > 0) {
            // Sits outside the inner try, so a JSONException from malformed text leaves this
            // method rather than turning into a false result.
            JSONObject obj = new JSONObject(content);

            try {
                // The device language is used unless the caller passes lang_code; it is not
                // lowercased, while list entries are compared in lowercase, so a caller passing
                // "FR" would never match "fr".
                String language = Locale.getDefault().getLanguage();
                if (!TextUtils.isEmpty(lang_code)) {
                    language = lang_code;
                }

                // The expiry text is stored in projectDescriptionUrl and compared with the current
                // time; a negative difference ends the parse with false, and if the comparison
                // throws, the catch ignores it and the project is kept.
                try {
                    if (!obj.isNull("expire_date")) {
                        lcMetaData.projectDescriptionUrl = obj.getString("expire_date");
                        long differentSecond = SdkUtil.calcTimeDifference("yyyy/MM/dd HH:mm:ss", lcMetaData.projectDescriptionUrl);
                        if (differentSecond < 0) {
                            return false;
                        }
                    }
                } catch (Exception ex) {

                }

//                Live TV video
                try {
                    // get("type") throws when the key is absent, which the empty catch swallows;
                    // only a "live" project with a null or missing live_date is rejected here.
                    if ("live".equals(obj.get("type"))) {
                        if (obj.isNull("live_date")) {
                            return false;
                        }
                    }
                } catch (Exception ex) {
                }

                // Both geoblock lists are copied as raw strings; nothing here splits or checks
                // them.
                try {
                    if (!obj.isNull("geoblock_blacklist")) {
                        lcMetaData.geoBlockBlacklist = obj.getString("geoblock_blacklist");
                    }
                } catch (Exception e) {
                }

                try {
                    if (!obj.isNull("geoblock_whitelist")) {
                        lcMetaData.geoBlockWhitelist = obj.getString("geoblock_whitelist");
                    }
                } catch (Exception e) {
                }

                // type must be stored before the live check below and before the Vimeo checks,
                // which read lcMetaData.type rather than the JSON; if the key is missing, the
                // value already in lcMetaData stays.
                try {
                    if (!obj.isNull("type")) {
                        lcMetaData.type = obj.getString("type");
                    }
                } catch (Exception ex) {

                }

//                Live TV video
                try {
                    // For live projects the live_date text is placed in thumbnailUrl; the null
                    // case was already rejected above.
                    if ("live".equals(lcMetaData.type))
                        lcMetaData.thumbnailUrl = obj.getString("live_date");
                } catch (Exception ex) {
                    return false;
                }


                // Only version 1 is handled: a json_version of 2 sets PARSE_JSON_ERROR_CODE to -6
                // and logs, but parsing continues and may still return true; a missing
                // json_version is ignored.
                try {
                    int json_version = obj.getInt("json_version");
                    if (json_version > 1) { // Now the SDK supports only 1 JSON version
                        ProjectTypes.PARSE_JSON_ERROR_CODE = -6;
                        Log.e(TAG, "parseProjectJson: " + "JSON parse error - SDK_VERSION_UPDATE_NEEDED !!" + " Json Version: " + json_version + " Code version: " + "1");
                    }
                } catch (Exception ex) {

                }

                // The id is passed through SdkUtil.sanitizeFileName before storing, and the vimeo
                // and non-branch resources below reuse this value as their id.
                try {
                    if (!obj.isNull("id"))
                        lcMetaData.id = SdkUtil.sanitizeFileName(obj.getString("id"));    //id
                } catch (Exception ex) {
                }

                try {
                    if (!obj.isNull("start_branch_id"))
                        lcMetaData.copyright = obj.getString("start_branch_id");
                } catch (Exception ex) {

                }

                try {
                    if (!obj.isNull("date"))
                        lcMetaData.date = obj.getString("date");
                } catch (Exception ex) {
                }

                // An empty or absent client_id clears extraInfo to null instead of keeping an
                // earlier value.
                try {
                    if (!obj.isNull("client_id")) {
                        String jsonClientId = obj.getString("client_id");
                        if (!TextUtils.isEmpty(jsonClientId)) {
                            lcMetaData.extraInfo = jsonClientId;
                        } else {
                            lcMetaData.extraInfo = null;
                        }
                    } else {
                        lcMetaData.extraInfo = null;
                    }
                } catch (Exception ex) {
                }

                // Trimmed and lowercased so it can be used directly as a key into the localized
                // title objects read by getLocalizedText.
                try {
                    if (!obj.isNull("language_default"))
                        lcMetaData.languageDefault = obj.getString("language_default").trim().toLowerCase();
                } catch (Exception ex) {

                }

                // languages and language_default must be read before the title, because
                // getLocalizedText checks metadata.languages and then metadata.languageDefault.
                try {
                    if (!obj.isNull("languages")) {
                        lcMetaData.languages = obj.getString("languages").toLowerCase();
                        // Splits on runs of whitespace, so "en  fr" gives en and fr; a leading
                        // space would add an empty first entry.
                        String[] availableLanguages = lcMetaData.languages.split("\\s+"); //all the language of current JSON
                        // Adds to the static LcProjectInfo.availableLang, so languages from every
                        // parsed project accumulate there across calls.
                        LcProjectInfo.availableLang.addAll(Arrays.asList(availableLanguages));

                    }
                } catch (Exception ex) {
                }

                // A title missing in both the chosen and the default language leaves titles null,
                // which later makes branch titles fall back to the branch's own text or "".
                try {
                    lcMetaData.titles = getLocalizedText(lcMetaData, language, obj.getJSONObject("title"));
                } catch (Exception ex) {
                }

                // An empty platform default is passed, so only the "mobile" entry counts: "true"
                // enables the heatmap, and anything else, or a missing object, gives false.
                try {
                    lcMetaData.useHeatmap = isMobileEnabled(obj.getJSONObject("use_heatmap"), "", false);     //use_heatmap

                } catch (Exception ex) {
                    lcMetaData.useHeatmap = false;
                }

                // The JSON's vimeo_client wins when present and non-empty; otherwise the clientId
                // argument is used, so a null argument with no JSON value gives null.
                String vimeo_client = clientId;
                try {
                    String jsonVimeoClient = null;
                    if (!obj.isNull("vimeo_client")) {
                        jsonVimeoClient = obj.getString("vimeo_client");
                    }
                    vimeo_client = (TextUtils.isEmpty(jsonVimeoClient) ? clientId : jsonVimeoClient);
                } catch (Exception ex) {
                }

                try {
                    // When isBranchVideo cannot resolve its flag it returns false, and the
                    // document is then read as a single video from its top-level paths.
                    lcMetaData.branchVideo = isBranchVideo(language, obj); //check if video is branching

                    if (lcMetaData.branchVideo) {
                        // A branching project without a "branches" array throws here, which
                        // reaches the outer catch and makes the whole parse return false.
                        JSONArray jsonBranchesArray = obj.getJSONArray("branches");
                        for (int i = 0; i < jsonBranchesArray.length(); i++) {

                            // Each branch is parsed in its own try, so an element that is not an
                            // object is skipped via continue without dropping the branches already
                            // added.
                            try {
                                JSONObject branchesObj = jsonBranchesArray.getJSONObject(i);

                                String branch_id = null, branch_title = null;
                                try {
                                    if (!branchesObj.isNull("branch_id"))
                                        branch_id = SdkUtil.sanitizeFileName(branchesObj.getString("branch_id"));

                                } catch (Exception ex) {
                                }

                                try {
                                    branch_title = getLocalizedText(lcMetaData, language, branchesObj.getJSONObject("branch_title"));
                                } catch (Exception ex) {
                                }

                                // Combines project and branch titles: "Tour" and "Intro" give
                                // "Tour - Intro", "Tour" with no branch title gives "Tour", no
                                // project title keeps "Intro", and both missing give "".
                                try {
                                    if (!TextUtils.isEmpty(lcMetaData.titles) && !TextUtils.isEmpty(branch_title)) {
                                        branch_title = lcMetaData.titles + " - " + branch_title;
                                    } else if (!TextUtils.isEmpty(lcMetaData.titles)) {
                                        branch_title = lcMetaData.titles;
                                    } else if (TextUtils.isEmpty(branch_title)) {
                                        branch_title = "";
                                    }
                                } catch (Exception e) {
                                }

                                // Defaults to false when the key is absent, so a document that
                                // marks no entry video produces no branch with this flag set.
                                boolean is_entry_video = false;
                                try {
                                    if (!branchesObj.isNull("is_entry_video"))
                                        is_entry_video = branchesObj.getBoolean("is_entry_video");
                                } catch (Exception ex) {
                                }

                                boolean is_siil_menu = false;
                                try {
                                    if (!branchesObj.isNull("is_still_menu"))
                                        is_siil_menu = branchesObj.getBoolean("is_still_menu");
                                } catch (Exception ex) {
                                }

                                String pic_text = null;
                                try {
                                    if (!branchesObj.isNull("still_menu_background_location"))
                                        pic_text = branchesObj.getString("still_menu_background_location");
                                } catch (Exception ex) {
                                }

                                String music_text = null;
                                try {
                                    if (!branchesObj.isNull("still_menu_sound_location"))
                                        music_text = branchesObj.getString("still_menu_sound_location");
                                } catch (Exception ex) {
                                }

                                // These asset lookups return null rather than throwing when their
                                // keys are missing, so a branch without subtitles or audio still
                                // produces a resource.
                                String xml_path = getLocalizedAsset(language, branchesObj, "xml_path", "xml_languages", "xml_languages_default");
                                String assets_path = getLocalizedAsset(language, branchesObj, "assets_path", "assets_languages", "assets_language_default");
                                // Unlike the xml and assets lookups, subtitles honour
                                // subtitle_dont_fallback_to_default_language, so a listed language
                                // can get no subtitle instead of the default one.
                                String subtitle_path = getLocalizedAssetWithFallback(language, branchesObj, "subtitle_path", "subtitle_languages", "subtitle_language_default", "subtitle_dont_fallback_to_default_language");
                                // The tbe and cingo audio values come from audio_path.tbe and
                                // audio_path.cingo respectively, each with its own language and
                                // platform keys.
                                String audio_tbe = getPlatformValue(language, branchesObj, "audio_path", "tbe", "audio_languages", "audio_language_default", "audio_platform_default", "audio_dont_fallback_to_default_language");
                                String audio_cingo = getPlatformValue(language, branchesObj, "audio_path", "cingo", "audio_languages", "audio_language_default", "audio_platform_default", "audio_dont_fallback_to_default_language");


                            //checking is it vimeo or  non-vimeo
                                boolean isVimeo = false;

                                try {
                                    // Vimeo handling is chosen by the project type, compared
                                    // case-insensitively, not by what the branch contains.
                                    if (lcMetaData.type != null && lcMetaData.type.toLowerCase().equals("vimeo")) {
                                        // Both calls below run findVideoObject, which also updates
                                        // the static currentLanguage read by vimeoGetData a few
                                        // lines later.
                                        String vimeo_video_id = getVideoId(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "vimeo");
                                        boolean vimeo_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "vimeo");

                                        if (!TextUtils.isEmpty(vimeo_video_id)) {
                                            isVimeo = true;
                                            try  {
                                                // The Vimeo resource is created with no stream or
                                                // download paths and uses true and the project id
                                                // for its first two arguments instead of
                                                // is_entry_video and branch_id; these slots are left
                                                // to vimeoGetData to fill in.
                                                LcResourceInfo resource = new LcResourceInfo(true, lcMetaData.id,
                                                        null, false,
                                                        null, false,
                                                        null, false,
                                                        null, false,
                                                        null, false,
                                                        null, false,
                                                        null, false,
                                                        null, false,
                                                        xml_path,
                                                        subtitle_path, audio_tbe, audio_cingo, assets_path, false, null,
                                                        null, branch_title, -1);

                                                // Added before the Vimeo request, so the resource
                                                // stays in the list even if vimeoGetData throws and
                                                // the catch swallows it.
                                                lcMetaData.branchVideoInfos.add(resource);
                                                vimeoPresenter.vimeoGetData(context, vimeo_video_id, currentLanguage, isImport, lcMetaData, vimeo_is_timecode_exists, vimeo_client, isTokenExpired, resource, fetchIndex);
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                // Also taken for a vimeo-typed project whose branch has no Vimeo
                                // id, so such a branch falls back to plain paths.
                                if (!isVimeo) { // not a vimeo video: use the stream and download paths
                                    try {
                                        String stream_2k_h264_path = getVideoPath(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                                        boolean stream_2k_h264_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");

                                        String stream_4k_h264_path = getVideoPath(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h264");
                                        boolean stream_4k_h264_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h264");

                                        String stream_2k_h265_path = getVideoPath(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                                        boolean stream_2k_h265_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");

                                        String stream_4k_h265_path = getVideoPath(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h265");
                                        boolean stream_4k_h265_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h265");

                                        String download_2k_h264_path = getVideoPath(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h264");
                                        boolean download_2k_h264_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h264");

                                        String download_4k_h264_path = getVideoPath(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h264");
                                        boolean download_4k_h264_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h264");

                                        String download_2k_h265_path = getVideoPath(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h265");
                                        boolean download_2k_h265_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h265");

                                        String download_4k_h265_path = getVideoPath(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h265");
                                        boolean download_4k_h265_is_timecode_exists = isVisualTimecode(language, branchesObj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h265");


                                        // The constructor takes each codec's 4k values before its
                                        // 2k values, the reverse of the order they are computed
                                        // above; missing paths are passed as null and missing
                                        // timecode flags as false.
                                        LcResourceInfo resource = new LcResourceInfo(is_entry_video, branch_id,
                                                stream_4k_h264_path, stream_4k_h264_is_timecode_exists,
                                                stream_2k_h264_path, stream_2k_h264_is_timecode_exists,
                                                stream_4k_h265_path, stream_4k_h265_is_timecode_exists == false ? stream_4k_h265_is_timecode_exists : stream_4k_h265_is_timecode_exists,
                                                stream_2k_h265_path, stream_2k_h265_is_timecode_exists,
                                                download_4k_h264_path, download_4k_h264_is_timecode_exists,
                                                download_2k_h264_path, download_2k_h264_is_timecode_exists,
                                                download_4k_h265_path, download_4k_h265_is_timecode_exists,
                                                download_2k_h265_path, download_2k_h265_is_timecode_exists,
                                                xml_path,
                                                subtitle_path, audio_tbe, audio_cingo, assets_path, is_siil_menu, pic_text,
                                                music_text, branch_title, -1);

                                        // Any exception while building this resource only skips
                                        // this branch's resource; the catch keeps the loop going.
                                        lcMetaData.branchVideoInfos.add(resource);
                                    } catch (Exception ex) {
                                    }
                                }

                            } catch (Exception ex) {
                                // Moves on to the next branch; the branches already added to
                                // lcMetaData.branchVideoInfos remain.
                                continue;
                            }
                        }

                    } else {
                        // the misspelled "xml_langugages" key is tried first
                        String xml_path = getLocalizedAsset(language, obj, "xml_path", "xml_langugages", "xml_languages_default");
                        // Falls back to the correctly spelled key only when the first lookup
                        // yields null or "".
                        if (TextUtils.isEmpty(xml_path)) {
                            xml_path = getLocalizedAsset(language, obj, "xml_path", "xml_languages", "xml_languages_default");
                        }
                        // Single-video projects read their assets, subtitles and audio from the
                        // top-level object using the same keys as branches.
                        String assets_path = getLocalizedAsset(language, obj, "assets_path", "assets_languages", "assets_language_default");
                        String subtitle_path = getLocalizedAssetWithFallback(language, obj, "subtitle_path", "subtitle_languages", "subtitle_language_default", "subtitle_dont_fallback_to_default_language");
                        String audio_cingo = getPlatformValue(language, obj, "audio_path", "cingo", "audio_languages", "audio_language_default", "audio_platform_default", "audio_dont_fallback_to_default_language");
                        String audio_tbe = getPlatformValue(language, obj, "audio_path", "tbe", "audio_languages", "audio_language_default", "audio_platform_default", "audio_dont_fallback_to_default_language");

                        boolean isVimeo = false;

                        //handle vimeo
                        try {
                            // Same type test as in the branch loop; a vimeo-typed project with no
                            // Vimeo id falls through to the plain-path resource below.
                            if (lcMetaData.type != null && lcMetaData.type.toLowerCase().equals("vimeo")) {
                                String vimeo_video_id = getVideoId(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "vimeo");
                                boolean vimeo_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "vimeo");

                                if (!TextUtils.isEmpty(vimeo_video_id)) {
                                    isVimeo = true;
                                    try {

                                        LcResourceInfo resource = new LcResourceInfo(true, lcMetaData.id, null, false,
                                                null, false,
                                                null, false,
                                                null, false,
                                                null, false,
                                                null, false,
                                                null, false,
                                                null, false,
                                                xml_path, subtitle_path, audio_tbe, audio_cingo, assets_path, false, null,
                                                null, lcMetaData.titles, -1);

                                        // Added to branchVideoInfos before the request, so the
                                        // list holds the resource whether or not vimeoGetData
                                        // succeeds.
                                        lcMetaData.branchVideoInfos.add(resource);
                                        //request vimeo data
                                        vimeoPresenter.vimeoGetData(context, vimeo_video_id, currentLanguage, isImport, lcMetaData, vimeo_is_timecode_exists, vimeo_client, isTokenExpired, resource, fetchIndex);
                                        // Reads resource.video_duration as it stands when
                                        // vimeoGetData returns, converts frames to milliseconds,
                                        // then to whole seconds, and formats that as the video
                                        // length.
                                        lcMetaData.videoLength = SdkUtil.formatTime((int) (SdkUtil.frameToMillis(resource.video_duration) / 1000));
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        // not a vimeo video: use the stream and download paths
                        if (!isVimeo) {
                            // Each getVideoPath and isVisualTimecode pair walks video_path again
                            // via findVideoObject, so a non-vimeo single video performs sixteen
                            // lookups, each of which also rewrites currentLanguage.
                            String stream_2k_h264_path = getVideoPath(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                            boolean stream_2k_h264_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");

                            String stream_4k_h264_path = getVideoPath(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h264");
                            boolean stream_4k_h264_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h264");

                            String stream_2k_h265_path = getVideoPath(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                            boolean stream_2k_h265_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");

                            String stream_4k_h265_path = getVideoPath(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h265");
                            boolean stream_4k_h265_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h265");

                            String download_2k_h264_path = getVideoPath(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h264");
                            boolean download_2k_h264_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h264");

                            String download_4k_h264_path = getVideoPath(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h264");
                            boolean download_4k_h264_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h264");

                            String download_2k_h265_path = getVideoPath(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h265");
                            boolean download_2k_h265_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h265");

                            String download_4k_h265_path = getVideoPath(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h265");
                            boolean download_4k_h265_is_timecode_exists = isVisualTimecode(language, obj, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h265");


                            // A single-video resource marks itself as the entry video, uses the
                            // project id and project title, and has no still-menu data.
                            LcResourceInfo resource = new LcResourceInfo(true, lcMetaData.id,
                                    stream_4k_h264_path, stream_4k_h264_is_timecode_exists,
                                    stream_2k_h264_path, stream_2k_h264_is_timecode_exists,
                                    stream_4k_h265_path, stream_4k_h265_is_timecode_exists,
                                    stream_2k_h265_path, stream_2k_h265_is_timecode_exists,
                                    download_4k_h264_path, download_4k_h264_is_timecode_exists,
                                    download_2k_h264_path, download_2k_h264_is_timecode_exists,
                                    download_4k_h265_path, download_4k_h265_is_timecode_exists,
                                    download_2k_h265_path, download_2k_h265_is_timecode_exists,
                                    xml_path,
                                    subtitle_path, audio_tbe, audio_cingo, assets_path, false, null,
                                    null, lcMetaData.titles, -1);

                            // Non-branching documents therefore give exactly one resource unless
                            // an exception occurs before this point.
                            lcMetaData.branchVideoInfos.add(resource);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception escaping the branch or single-video block, such as a missing
                    // "branches" array, turns the whole parse into false even though lcMetaData
                    // may already be partly filled.
                    return false;
                }
            } catch (Exception e) {
                // Catches anything thrown between the field reads and the resource building that
                // the inner catches did not handle.
                return false;
            }

        } else {
            // Records -7 in the shared ProjectTypes error code, the same code fetchResourceInfo
            // uses for JSON exceptions.
            ProjectTypes.PARSE_JSON_ERROR_CODE = -7;
            Log.e(TAG, "parseProjectJson: JSON is empty");
            return false;
        }
        return true;
    }

    /**
     * Returns the title text for localeLang when that language appears in metadata.languages and
     * has a non-empty value, otherwise the non-empty value for metadata.languageDefault, otherwise
     * null; a null titleObj makes both lookups fail and gives null.
     */
    private static String getLocalizedText(LcProjectInfo metadata, String localeLang, JSONObject titleObj) {
        String localText = null;
        // The check is a substring test on the whole languages string, so "en fr" also contains
        // "e"; such a partial match then finds no key in titleObj and falls through to the default
        // language.
        if (metadata.languages != null) {
            if (metadata.languages.contains(localeLang)) {
                try {
                    if (!titleObj.isNull(localeLang)) {
                        localText = titleObj.getString(localeLang);
                        if (localText != null && !localText.equals("")) { // if title is not null nor empty
                            return localText;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        // Reached when the preferred language is unlisted, missing, or empty in titleObj;
        // languageDefault is expected to be already lowercased by the callers that set it.
        try {
            if (!titleObj.isNull(metadata.languageDefault)) {
                localText = titleObj.getString(metadata.languageDefault);
                if (localText != null && !localText.equals("")) { // if title is not null nor empty
                    return localText;
                }
            }
        } catch (Exception ex) {
        }
        // Null tells callers no usable text exists in either language; callers store it as is.
        return null;
    }

    /**
     * Resolves the branching flag from is_branch_video as is_branch_video[language].mobile, or
     * [language][platform_default] when mobile is absent. The language is localeLang if it is
     * listed, otherwise language_default, else "en". Any missing piece, including a missing
     * "languages" string, gives false.
     */
    private static boolean isBranchVideo(String localeLang, JSONObject object) {
        boolean isBranch = false;
        try {
            JSONObject isBVideoObj = object.getJSONObject("is_branch_video");
            String isBVideoLanguages=null;
            // Built-in defaults used when the object does not name its own language or platform
            // default.
            String isBVideoLanguageDefault = "en";
            String isBVideoPlatformDefault="mobile";

            try {
                if (!isBVideoObj.isNull("languages"))
                    isBVideoLanguages = isBVideoObj.getString("languages");
            }catch (Exception ex) {}

            try {
                if (!isBVideoObj.isNull("language_default"))
                    isBVideoLanguageDefault = isBVideoObj.getString("language_default");
            }catch (Exception ex) {}

            try {
                if (!isBVideoObj.isNull("platform_default"))
                    isBVideoPlatformDefault = isBVideoObj.getString("platform_default");
            }catch (Exception ex) {}

            // With no "languages" key this split throws a NullPointerException, which the outer
            // catch turns into false.
            String[] languageList = isBVideoLanguages.split(" ");
            if (languageList != null) {
                String localLanguage = null;
                for (int i = 0; i < languageList.length; i++) {
                    try {
                    String currentLang = languageList[i].toLowerCase().trim();
                    if (currentLang.equals(localeLang)) {
                        localLanguage = localeLang;
                    }
                    }catch (Exception ex){}
                }

                // Example: languages "en fr", localeLang "de", no language_default, gives "en";
                // localeLang "fr" gives "fr".
                if (localLanguage == null) {
                    localLanguage = isBVideoLanguageDefault;
                }

                // getJSONObject throws when the chosen language has no entry, which ends in false
                // rather than trying another language.
                JSONObject isBVideolocalObj = isBVideoObj.getJSONObject(localLanguage);
                // mobile takes precedence; platform_default is read only when mobile is null or
                // absent, and a missing value there also throws and gives false.
                if (!isBVideolocalObj.isNull("mobile")) {
                    isBranch = isBVideolocalObj.getBoolean("mobile");
                } else {
                    isBranch = isBVideolocalObj.getBoolean(isBVideoPlatformDefault);
                }

            }
        } catch (Exception ex) {
        }

        return isBranch;
    }

    /**
     * Returns movieObject[type][lang] as a string, where lang is localeLang if it appears in the
     * space-separated list under the `language` key, otherwise the value under `language_default`,
     * otherwise "en". A missing type object or language list gives null.
     */
    private static String getLocalizedAsset(String localeLang, JSONObject movieObject, String type, String language, String language_default) {
        String url = null;

        // Stays "en" only when the object names no default language and localeLang is not listed.
        String languageD = "en";


        try {

            JSONObject pathObj = movieObject.getJSONObject(type);

            String languages = null;
            try {
                if (!pathObj.isNull(language))
                    languages = pathObj.getString(language);
            } catch (Exception e) {
            }

            try {
                if (!pathObj.isNull(language_default))
                    languageD = pathObj.getString(language_default);
            } catch (Exception e) {
            }

            // Splitting on single spaces means a double space gives an empty token, which never
            // matches a language; a null list throws and the method returns null.
            String[] languageList = languages.split(" ");
            if (languageList != null) {


                String localLanguage = null;
                for (int i = 0; i < languageList.length; i++) {
                    try {
                        String currentLang = languageList[i].toLowerCase().trim();
                        if (localeLang.equals(currentLang)) {
                            localLanguage = localeLang;
                        }
                    } catch (Exception e) {
                    }
                }

                // A listed localeLang overrides any default, so example: list "en fr", default
                // "en", localeLang "fr" reads the "fr" entry.
                if (localLanguage != null) {

                    languageD = localLanguage;
                }
                // A listed language with no entry in pathObj leaves url null; there is no second
                // try with the default.
                if (!pathObj.isNull(languageD)) {
                    url = pathObj.getString(languageD);
                }


            }
        } catch (Exception ex) {
        }

        return url;
    }

    /**
     * Same selection as getLocalizedAsset, except there is no built-in "en" default and a language
     * named in the dont_fallback key suppresses the default. Example: languages "en fr", default
     * "en", dont_fallback "de", localeLang "de" gives null, while localeLang "es" gives the "en"
     * value.
     */
    private static String getLocalizedAssetWithFallback(String localeLang, JSONObject movieObject, String type, String language, String language_default, String dont_fallback) {
        String url = null;
        // Starts null, so a path object with no default-language key yields null for any unlisted
        // localeLang.
        String language_defaultD = null;


        try {

            JSONObject pathObj = movieObject.getJSONObject(type);

            String languages = null;
            try {
                if (!pathObj.isNull(language))
                    languages = pathObj.getString(language);
            } catch (Exception e) {
            }

            try {
                if (!pathObj.isNull(language_default))
                    language_defaultD = pathObj.getString(language_default);
            } catch (Exception e) {
            }

            String deFallback = null;
            try {
                if (!pathObj.isNull(dont_fallback))
                    deFallback = pathObj.getString(dont_fallback);
            } catch (Exception e) {
            }

            // Without a language list the split throws and the method returns null, even if a
            // default-language entry exists.
            String[] languageList = languages.split(" ");
            if (languageList != null) {


                String localLanguage = null;
                for (int i = 0; i < languageList.length; i++) {
                    try {
                        String currentLang = languageList[i].toLowerCase().trim();
                        if (localeLang.equals(currentLang)) {
                            localLanguage = localeLang;
                        }
                    } catch (Exception ex) {
                    }
                }

                if (localLanguage != null) {
                    language_defaultD = localLanguage;
                } else {
                    // The dont_fallback value is compared as one trimmed, lowercased code, so it
                    // can suppress the default for a single language only.
                    if (deFallback != null && localeLang.equals(deFallback.toLowerCase().trim())) {
                        language_defaultD = null;
                    }
                }

                // A null key here leaves url null, whether isNull reports it as null or the lookup
                // throws into the catch below.
                if (!pathObj.isNull(language_defaultD)) {
                    url = pathObj.getString(language_defaultD);
                }

            }
        } catch (Exception ex) {
        }

        return url;
    }

    /**
     * Returns the "path" string of the video entry chosen by findVideoObject, or null when no
     * entry exists for this stream or the entry has no path.
     */
    private static String getVideoPath(String localeLang, JSONObject movieObject, String type, String language, String language_default, String platform_default, String stream) {
        String url = null;

        try {
            JSONObject videoObject = findVideoObject(localeLang, movieObject, type, language, language_default, platform_default, stream);
            if (!videoObject.isNull("path")) {
                url = videoObject.getString("path");
            }
        } catch (Exception ex) {
        }

        return url;
    }

    /**
     * Same lookup as getVideoPath but reads the entry's "id", which parseProjectJson uses as the
     * Vimeo video id.
     */
    private static String getVideoId(String localeLang, JSONObject movieObject, String type, String language, String language_default, String platform_default, String stream) {
        String videoID = null;

        try {
            JSONObject videoObject = findVideoObject(localeLang, movieObject, type, language, language_default, platform_default, stream);
            if (!videoObject.isNull("id")) {
                videoID = videoObject.getString("id");
            }
        } catch (Exception ex) {
        }

        return videoID;
    }

    /**
     * Reads the entry's visual_timecode flag; a missing entry or key is logged at verbose level
     * and reported as false.
     */
    private static boolean isVisualTimecode(String localeLang, JSONObject movieObject, String type, String language, String language_default, String platform_default, String stream) {
        boolean isTimeCode = false;

        try {
            JSONObject videoObject = findVideoObject(localeLang, movieObject, type, language, language_default, platform_default, stream);
            // getBoolean also accepts the strings "true" and "false"; any other value throws and
            // counts as false.
            isTimeCode = videoObject.getBoolean("visual_timecode");
        } catch (Exception ex) {
            Log.v(TAG, ex.toString() + "isTimeCode");
        }

        return isTimeCode;
    }

    /**
     * Walks movieObject[type][lang][platform][stream], where lang is localeLang if listed, else
     * the language default, else "en", and platform is "mobile" when present, else the platform
     * default, else "mobile". Returns null when any step is missing. Example: video_languages "en
     * fr", localeLang "fr", with fr.mobile present, gives video_path.fr.mobile.stream_4k_h264.
     */
    private static JSONObject findVideoObject(String localeLang, JSONObject movieObject, String type, String language, String language_default, String platform_default, String stream) {
        JSONObject videoObject = null;

        String languageD = "en";
        String platform_defaultD = "mobile";

        try {
            JSONObject pathObj = movieObject.getJSONObject(type);

            String languages = null;
            try {
                if (!pathObj.isNull(language))
                    languages = pathObj.getString(language);
            } catch (Exception e) {
            }

            try {
                if (!pathObj.isNull(language_default))
                    languageD = pathObj.getString(language_default);
            } catch (Exception e) {
            }

            try {
                if (!pathObj.isNull(platform_default))
                    platform_defaultD = pathObj.getString(platform_default);
            } catch (Exception e) {
            }

            // No language list means a NullPointerException here, so currentLanguage is left
            // unchanged and null is returned.
            String[] languageList = languages.split(" ");
            if (languageList != null) {


                String localLanguage = null;

                for (int i = 0; i < languageList.length; i++) {
                    try {
                        String currentLang = languageList[i].toLowerCase().trim();
                        if (localeLang.equals(currentLang)) {
                            localLanguage = localeLang;
                        }
                    } catch (Exception e) {
                    }

                }

                if (localLanguage != null) {

                    languageD = localLanguage;
                }

                // Written before the language object is fetched, so currentLanguage changes even
                // when the lookups below fail.
                currentLanguage = languageD;

                JSONObject localObj = pathObj.getJSONObject(currentLanguage);
                JSONObject videoList = null;

                // The mobile object is used whenever present, even if it lacks the requested
                // stream; platform_default is consulted only when mobile is null or absent.
                if (!localObj.isNull("mobile")) {
                    videoList = localObj.getJSONObject("mobile");
                } else {
                    videoList = localObj.getJSONObject(platform_defaultD);
                }

                // Throws if this stream is not listed for the platform, which the catch turns into
                // a null result.
                videoObject = videoList.getJSONObject(stream);

            }
        } catch (Exception ex) {
        }

        return videoObject;
    }

    /**
     * Resolves a string at movieObject[type][stream][lang][platform], for example
     * audio_path.tbe.fr.mobile, with the same language choice as getLocalizedAssetWithFallback but
     * "en" as the built-in default. The language, default, platform and dont_fallback keys are
     * read from the stream object, not from movieObject[type].
     */
    private static String getPlatformValue(String localeLang, JSONObject movieObject, String type, String stream, String language, String language_default, String platform_default, String dont_fallback) {
        String text = null;

        String languageD = "en";
        String platform_defaultD = "mobile";

        try {
            JSONObject cingoObj = movieObject.getJSONObject(type);
            // A missing type or stream object throws and makes the whole value null.
            JSONObject configObj = cingoObj.getJSONObject(stream);


            String languages = null;
            try {
                if (!configObj.isNull(language))
                    languages = configObj.getString(language);
            } catch (Exception ex) {
            }

            try {
                if (!configObj.isNull(language_default))
                    languageD = configObj.getString(language_default);
            } catch (Exception ex) {
            }

            try {
                if (!configObj.isNull(platform_default))
                    platform_defaultD = configObj.getString(platform_default);
            } catch (Exception ex) {
            }

            String deFallback = null;
            try {
                if (!configObj.isNull(dont_fallback))
                    deFallback = configObj.getString(dont_fallback);
            } catch (Exception e) {
            }

            // With no language list this throws and the result is null, even when a
            // default-language entry exists.
            String[] languageList = languages.split(" ");

            if (languageList != null) {
                String localLanguage = null;

                for (int i = 0; i < languageList.length; i++) {
                    try {
                        String currentLang = languageList[i].toLowerCase().trim();
                        if (localeLang.equals(currentLang)) {
                            localLanguage = localeLang;
                        }
                    } catch (Exception ex) {
                    }
                }

                if (localLanguage != null) {
                    languageD = localLanguage;
                } else {
                    // Example: no "de" in the list and dont_fallback "de" make languageD null, so
                    // no default-language audio is returned for a German locale.
                    if (deFallback != null && localeLang.equals(deFallback.toLowerCase().trim())) {
                        languageD = null;
                    }
                }

                // A null or unknown language key makes getJSONObject throw, which is caught and
                // gives null.
                JSONObject cingoLocalObj = configObj.getJSONObject(languageD);

                // Unlike findVideoObject, a null platform_default entry here leaves text null
                // instead of throwing.
                if (!cingoLocalObj.isNull("mobile")) {
                    text = cingoLocalObj.getString("mobile");
                } else if (!cingoLocalObj.isNull(platform_defaultD)) {
                    text = cingoLocalObj.getString(platform_defaultD);
                }
            }
        } catch (Exception ex) {

        }
        return text;
    }

    /**
     * Decides a flag from enablerObject.mobile: a value whose string form is exactly "true" or
     * "false" gives that answer, and anything else, or an absent or null mobile entry, gives
     * defaultValue. pFormDefault is consulted only if reading mobile throws, for example when
     * enablerObject is null, and then only when it names a platform other than "", "mobile" or
     * null.
     */
    private static boolean isMobileEnabled(JSONObject enablerObject, String pFormDefault, boolean defaultValue) {
        if (pFormDefault == null)
            pFormDefault = "mobile";
        try {
            // A missing mobile key returns the default at once; a platform default with a value is
            // not consulted in this case, so {"desktop":"false"} with default true gives true.
            if (enablerObject.isNull("mobile")) {
                return defaultValue;
            }

            // getString renders a JSON boolean as "true" or "false", so both boolean and string
            // values match below; "yes" or 1 fall back to defaultValue.
            String platformSpecificTag = enablerObject.getString("mobile");
            if (platformSpecificTag.equals("true")) {
                return true;
            }
            if (platformSpecificTag.equals("false")) {
                return false;
            }

            return defaultValue;
        } catch (Exception ex) {

            // Reached only on an exception; with an empty or mobile platform default there is
            // nothing else to try.
            if (pFormDefault == null || pFormDefault.equals("") || pFormDefault.equals("mobile")) {
                return defaultValue;
            }

            try {
                if (enablerObject.isNull(pFormDefault)) {
                    return defaultValue;
                }

                String platformSpecificTag = enablerObject.getString(pFormDefault);

                if (platformSpecificTag.equals("true")) {
                    return true;
                }

                if (platformSpecificTag.equals("false")) {
                    return false;
                }

                return defaultValue;

            } catch (Exception ex1) {
                return defaultValue;
            }
        }
    }

    /**
     * Downloads a project document with a plain GET, parses it with a fresh presenter, and returns
     * the resources it produced. Returns null for a null URL, a null stream or an empty body, and
     * an empty list when a read or parse exception occurs, after recording -3 or -7 in
     * ProjectTypes.PARSE_JSON_ERROR_CODE.
     */
    public static ArrayList<LcResourceInfo> fetchResourceInfo(Context context, String jsonUrl, String localCode) {
        if (jsonUrl == null) {
            return null;
        }

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        ArrayList<LcResourceInfo> videoInfos = new ArrayList<>();

        try {
            URL url = new java.net.URL(jsonUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();

            StringBuffer buffer = new StringBuffer();

            // Checked before the reader is created so a null stream returns null instead of
            // failing inside InputStreamReader.
            if (inputStream == null) {
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // Reads line by line and re-adds "\n", so line breaks in the body are normalized to
            // newlines before parsing.
            while ((line = reader.readLine()) != null) {
                // Add line to buffer.
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0) {
                return null;
            }

            // Passes isImport true, fetchIndex -1, no client id, and localCode as the language, so
            // the project's language choice follows localCode or the device default.
            String contentToParse = buffer.toString();
            LcProjectInfo lcProjectInfo = new LcProjectInfo();

            // The presenter reports to a NoOpVimeoView as its outer view; any Vimeo requests it
            // makes use that presenter's VimeoHandler.
            JsonPresenter phandler = new JsonPresenter(new NoOpVimeoView());
            phandler.parseProjectJson(context, contentToParse, lcProjectInfo, true, -1, false, null, localCode, false, false);
            // Copied into the static json_id even when parseProjectJson returned false, since its
            // boolean result is not checked here.
            json_id = lcProjectInfo.id;
            // Whatever resources parseProjectJson managed to add are returned, including those
            // added before it returned false.
            videoInfos = (ArrayList<LcResourceInfo>) lcProjectInfo.branchVideoInfos;

        } catch (java.io.IOException e) {
            // Network and stream failures record -3 and fall through to return the still-empty
            // list.
            Log.e(TAG, "Error ", e);
            ProjectTypes.PARSE_JSON_ERROR_CODE = -3;
        } catch (org.json.JSONException e) {
            // A malformed document lands here via the JSONObject constructor in parseProjectJson,
            // which rethrows instead of returning false.
            ProjectTypes.PARSE_JSON_ERROR_CODE = -7;
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        } catch (Exception ex) {
            Log.e(TAG, "Error ", ex);
            ProjectTypes.PARSE_JSON_ERROR_CODE = -3;
        } finally {
            // close the connection, and the buffered reader
            if (urlConnection != null) {
                // The connection is closed before the reader; both run on every exit path,
                // including the early null returns inside the try.
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(TAG, "Error closing stream", e);
                }
            }
        }

        // Empty unless the parse got far enough to replace it with the project's branchVideoInfos.
        return videoInfos;

    }

    /**
     * Builds a list of entries from the "Videolist" or "videolist" array: group items become
     * LcProjectInfo objects with localized poster and title and their own children, and every
     * other item becomes a bare entry holding only projectUrl and feature, kept only when enabled
     * with a non-empty path. A malformed document throws from the JSONObject constructor; any
     * later failure ends the loop and returns the items built so far.
     */
    @Override
    public ArrayList<LcProjectInfo> parseListJson(Context context, String jsonValue, boolean isImport, String localCode, boolean first_time_app_load, boolean is_from_gallery) throws Exception {
        // localCode overrides the device language for poster and title lookups in groups and is
        // passed unchanged to nested calls.
        String currentLang = Locale.getDefault().getLanguage();//current language of the device
        if (!TextUtils.isEmpty(localCode)) {
            currentLang = localCode;
        }

        ArrayList<LcProjectInfo> list = new ArrayList<>();
        // Outside the try, so malformed input throws to the caller rather than returning an empty
        // list.
        JSONObject jsonVideoList = new JSONObject(jsonValue);

        try {
            jsonVideoList.getInt("json_list_version");
        } catch (Exception ex) {
        }

        JSONArray jsonVideoListArr = null;

        try {
            try {
                // The capitalized key is tried first; the lowercase key is looked up only when it
                // is absent.
                jsonVideoListArr = jsonVideoList.getJSONArray("Videolist"); //of all videos
            } catch (Exception e) {

            }

            // If neither key exists the array stays null and the loop below throws, which the
            // outer catch logs before returning an empty list.
            if (jsonVideoListArr == null) {
                try {
                    jsonVideoListArr = jsonVideoList.getJSONArray("videolist"); //of all videos
                } catch (Exception e) {

                }
            }

            // Counter local to this call, so a nested list numbers its groups from lc_group_0
            // again.
            int groupId = 0;
            // getJSONObject throws on a non-object element, which ends the whole loop through the
            // outer catch rather than skipping that one item.
            for (int j = 0; j < jsonVideoListArr.length(); j++) {
                JSONObject objVideoMovie = jsonVideoListArr.getJSONObject(j);   //json_string of an individual vido
                // Any failure to read type leaves it "", so the item is treated as a plain project
                // rather than a group.
                String type = "";
                try {
                    if (!objVideoMovie.isNull("type"))
                        type = objVideoMovie.getString("type");
                    else {
                        type = "";
                    }
                } catch (Exception ex) {
                    type = "";
                }

                // keep the last listed version that is not newer than the supported version 1
                int movieVersion = 1;
                // Example: "1 2 3" keeps 1, "3 0" keeps 0, and an unparsable token counts as 1 and
                // so sets movieVersion to 1.
                try {
                    if (!objVideoMovie.isNull("json_versions")) {
                        String versions[] = objVideoMovie.getString("json_versions").split(" ");
                        for (int i = 0; i < versions.length; i++) {
                            int thisVersion = 1;
                            try {
                                thisVersion = Integer.parseInt(versions[i]);
                            } catch (Exception ex) {
                            }
                            if (1 >= thisVersion) {
                                movieVersion = thisVersion;
                            }
                        }
                    }
                } catch (Exception ex) {
                }

                String path = null;
                try {
                    // Keys are copied into an array first so the loop below can stop early with
                    // break; a non-numeric key makes parseInt throw and leaves path null, dropping
                    // a plain item.
                    JSONObject versionPaths = objVideoMovie.getJSONObject("version_paths");

                    Iterator<String> iterator = versionPaths.keys();
                    List<String> keys = new ArrayList<>();
                    while (iterator.hasNext()) {
                        keys.add(iterator.next());
                    }

                    String[] keysArray = keys.toArray(new String[keys.size()]);
                    // ConstantLc.NUMBER_OF_VIDEO_NO_SHOW grows by at most one per item, the first
                    // time a key newer than movieVersion is seen; example: keys "1" and "2" with
                    // movieVersion 1 add one.
                    for (String key : keysArray) {
                        int index = Integer.parseInt(key);
                        if (index > movieVersion) {
                            ConstantLc.NUMBER_OF_VIDEO_NO_SHOW++;
                            break;
                        }
                    }

                    // The path is taken only for the chosen version's key, so an item listing only
                    // newer versions gets no path and is not listed.
                    if (!versionPaths.isNull(movieVersion + ""))
                        path = versionPaths.getString(movieVersion + "");


                } catch (Exception ex) {
                }
                boolean enabled = true;

                // A missing "enabled" object keeps the item enabled; otherwise only the mobile
                // entry decides, with the platform default used only if reading mobile throws.
                try {
                    JSONObject enabledObj = objVideoMovie.getJSONObject("enabled");
                    String platform_default = "";
                    try {
                        if (!enabledObj.isNull("platform_default"))
                            platform_default = enabledObj.getString("platform_default");
                        else
                            platform_default = "";
                    } catch (Exception ex) {
                        platform_default = "";
                    }
                    enabled = true;
                    enabled = isMobileEnabled(enabledObj, platform_default, true);

                } catch (Exception ex) {
                    enabled = true;
                }

                // Defaults to 0 when absent or not an integer and is copied to both group and
                // plain entries.
                int feature = 0;

                try {
                    feature = objVideoMovie.getInt("feature");
                } catch (Exception e) {
                    feature = 0;
                }

                // Group detection is case-sensitive, so "Group" is handled as a plain item and
                // needs a version path to appear.
                if (type.equals("group")) {
                    LcProjectInfo groupData = new LcProjectInfo();
                    // Group ids are synthetic, since groups in the list carry no id field of their
                    // own here.
                    groupData.id = "lc_group_" + groupId;
                    groupId++;

                    try {
                        if (!objVideoMovie.isNull("languages"))
                            groupData.languages = objVideoMovie.getString("languages").toLowerCase();
                    } catch (Exception ex) {

                    }

                    try {
                        if (!objVideoMovie.isNull("language_default"))
                            groupData.languageDefault = objVideoMovie.getString("language_default");
                    } catch (Exception ex) {
                    }

                    String platform_default = null;
                    try {
                        // The poster object for the chosen platform is localized like a title, so
                        // the group's languages and language_default must be set before this call;
                        // a missing poster leaves posterUrls null.
                        JSONObject pus = objVideoMovie.getJSONObject("poster_url");
                        try {
                            if (!pus.isNull("poster_platform_default"))
                                platform_default = pus.getString("poster_platform_default").toLowerCase();
                        } catch (Exception ex) {
                        }

                        // When getPlatformObject finds neither a mobile nor a named default object
                        // it returns null, and getLocalizedText then yields null.
                        groupData.posterUrls = getLocalizedText(groupData, currentLang, getPlatformObject(pus, platform_default));
                    } catch (Exception ex) {

                    }

                    try {
                        // Groups read titles only from the device or localCode language and their
                        // default; group language_default is kept as written, without lowercasing.
                        groupData.titles = getLocalizedText(groupData, currentLang, objVideoMovie.getJSONObject("title"));
                    } catch (Exception ex) {
                    }

                    // Recurses on the group's own JSON, which must contain its own Videolist or
                    // videolist array; group items ignore the enabled flag and version paths
                    // computed above.
                    groupData.childProjects = parseListJson(context, objVideoMovie.toString(), isImport, localCode, first_time_app_load, is_from_gallery);
                    // sortOrder is set to 2 only for a group with at least one child; an empty
                    // group keeps the value LcProjectInfo starts with.
                    if (groupData.childProjects.size() > 0) {
                        groupData.sortOrder = 2;
                    }
                    groupData.feature = feature;

                    list.add(groupData);
                } else {

                    // Disabled items and items without a usable version path are left out of the
                    // list; nothing else about them is recorded apart from the counter above.
                    if (enabled && path != null && !path.equals("")) {
                        LcProjectInfo projectData = new LcProjectInfo();

                        projectData.projectUrl = path;
                        projectData.feature = feature;

                        list.add(projectData);
                    }
                }
            }
        } catch (
                Exception e) {
            // Logs under a different tag from TAG and returns the partial list instead of
            // rethrowing.
            Log.e("JsonHandler", "Parse JSON Error:" + e.getMessage());
        }
        // A group's childProjects is this list, so it is empty rather than null when nothing could
        // be parsed.
        return list;
    }

    /**
     * Picks the "mobile" object from platformObj, else the object named by platform_default when
     * that names another platform; returns null when neither exists. A null platform_default is
     * treated as "mobile", so only the mobile object is tried.
     */
    private static JSONObject getPlatformObject(JSONObject platformObj, String platform_default) {
        JSONObject platformObject = null;
        String siteDefault = "mobile";

        if (platform_default == null)
            platform_default = siteDefault;


        try {
            // A mobile entry that is present but not an object throws, which is caught, and the
            // named default is then tried.
            if (!platformObj.isNull("mobile")) {
                platformObject = platformObj.getJSONObject("mobile");
            }
        } catch (Exception ex) {
        }

        if (platformObject == null) {
            // Empty and "mobile" defaults would repeat the lookup just made, so they leave the
            // result null.
            if (platform_default == null || platform_default.equals("") || platform_default.equals("mobile")) {

            } else {
                try {
                    if (!platformObj.isNull(platform_default)) {
                        platformObject = platformObj.getJSONObject(platform_default);
                    }
                } catch (Exception ex) {
                }
            }
        }


        return platformObject;
    }


}

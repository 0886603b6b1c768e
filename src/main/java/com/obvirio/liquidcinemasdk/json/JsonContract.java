/*
 * MVP contract for the project JSON parser. The presenter turns list JSON or project JSON into
 * LcProjectInfo objects and reports to a view that shows toasts and error codes. Both parse
 * methods declare Exception, so callers must catch any failure themselves.
 */
package com.obvirio.liquidcinemasdk.json;

import android.content.Context;

import com.obvirio.liquidcinemasdk.LcProjectInfo;

import java.util.ArrayList;

public interface JsonContract {

  interface Presenter {
    /**
     * Builds a project list from the json string; id_only_mode, vimeo_mode and the skip flag change
     * how much gets parsed or checked.
     */
    ArrayList<LcProjectInfo> parseListJson(Context context, String json, boolean id_only_mode, String targetLanguage,
        boolean vimeo_mode, boolean skip_video_download_check) throws Exception;

    /**
     * Fills out_project in place and returns a boolean result instead of a new object; failures may
     * surface as exceptions.
     */
    boolean parseProjectJson(Context context, String json, LcProjectInfo out_project,
        boolean id_only_mode,
        int project_list_index, boolean is_project_specified, String vimeoToken,
        String targetLanguage, boolean vimeo_mode, boolean skip_video_download_check) throws Exception;
  }

  /**
   * Messages the presenter shows to the user.
   */
  interface View {
    void showToast(String message);

    /**
     * Takes a numeric code rather than text, so the view maps each code to a message.
     */
    void showErrorMsg(int errorCode);
  }
}

/*
 * MVP contract for the Vimeo side. The presenter fetches video data into project and resource
 * objects and runs the browser login; the view receives login, logout, error and message
 * callbacks. Login takes two steps: open the URI from getAuthenticationWebsiteUri, then pass the
 * redirect that comes back to handleRedirectCall.
 */
package com.obvirio.liquidcinemasdk.json;

import android.content.Context;

import com.obvirio.liquidcinemasdk.LcProjectInfo;
import com.obvirio.liquidcinemasdk.LcResourceInfo;

public interface VimeoContract {

  interface Presenter {
    /**
     * Returns nothing; the results are written into the given project and resource objects.
     */
    void vimeoGetData(Context context, String uri, String fileName, boolean isProjectSpecified, LcProjectInfo project,
        boolean idOnlyMode, String manifestPath, boolean skipDownloadCheck, LcResourceInfo resource, int index);

    /**
     * Completion is reported through View.onLogoutUpdate, not through a return value.
     */
    void logout(Context context);

    void handleRedirectCall(Context context, String redirectUri);

    /**
     * Returns the URI to open for login; the reply is handled by handleRedirectCall.
     */
    String getAuthenticationWebsiteUri(Context context);

    String getUserName(Context context);
  }

  /**
   * Callbacks that the Vimeo presenter uses to report login, logout and error states to the UI.
   */
  interface View {
    void onLogoutUpdate();

    void showErrorMsg(int errorCode);

    void showToast(String message);

    void showVimeoAuthenticationSuccessful(String userName);

    void showVimeoAuthenticationFailedMessage();

    void showRequireProAccountMessage(String message);
  }
}

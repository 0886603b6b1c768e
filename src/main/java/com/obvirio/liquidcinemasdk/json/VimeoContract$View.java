package com.obvirio.liquidcinemasdk.json;

/**
 * Callbacks that the Vimeo presenter uses to report login, logout and error states to the UI.
 */
public interface VimeoContract$View {
  void onLogoutUpdate();

  void showErrorMsg(int errorCode);

  void showToast(String message);

  void showVimeoAuthenticationSuccessful(String userName);

  void showVimeoAuthenticationFailedMessage();

  void showRequireProAccountMessage(String message);
}

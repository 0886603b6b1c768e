package com.obvirio.liquidcinemasdk.json;

/**
 * Implementation where every method does nothing; only classes of this package can
 * create one.
 */
final class NoOpVimeoView implements JsonContract.View {
  NoOpVimeoView() {
  }

  @Override
  public final void showToast(String message) {
  }

  @Override
  public final void showErrorMsg(int error_code) {
  }
}

package com.obvirio.liquidcinemasdk.json;

/**
 * Implementation where every method does nothing; the private constructor means no other class can
 * create one.
 */
final class NoOpVimeoView implements JsonContract$View {
  private NoOpVimeoView() {
  }

  @Override
  public final void showToast(String str) {
  }

  @Override
  public final void showErrorMsg(int error_code) {
  }
}

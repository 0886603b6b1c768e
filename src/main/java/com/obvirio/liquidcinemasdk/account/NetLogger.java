/*
 * Forwards the networking library's log calls to Android's Log at the matching level (error, debug
 * or verbose), each under one fixed tag so they can be filtered together in logcat.
 */
package com.obvirio.liquidcinemasdk.account;

import android.util.Log;

import com.vimeo.networking.logging.LogProvider;

public final class NetLogger implements LogProvider {

    @Override
    public final void e(String message) {
        Log.e("~NET TEST APP~", message);
    }

    @Override
    public final void e(String message, Exception e) {
        Log.e("~NET TEST APP~", message, e);
    }

    @Override
    public final void d(String message) {
        Log.d("~NET TEST APP~", message);
    }

    @Override
    public final void v(String message) {
        Log.v("~NET TEST APP~", message);
    }
}

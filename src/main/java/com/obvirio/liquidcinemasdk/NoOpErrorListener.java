/*
 * Error listener that ignores its wrapper and returns false, leaving every error unhandled;
 * MediaPlayer then calls its completion listener.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;

final class NoOpErrorListener implements MediaPlayer.OnErrorListener {
    NoOpErrorListener(MediaPlayerWrapper wrapper) {

    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}

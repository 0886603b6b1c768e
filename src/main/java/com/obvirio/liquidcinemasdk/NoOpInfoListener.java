/*
 * Info listener that takes a wrapper but ignores it and every info event, returning false to mark
 * each one unhandled.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;

final class NoOpInfoListener implements MediaPlayer.OnInfoListener {
    NoOpInfoListener(MediaPlayerWrapper wrapper) {

    }

    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }
}

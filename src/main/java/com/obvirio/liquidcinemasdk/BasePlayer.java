/*
 * Abstract player contract: subclasses provide loading, surface binding, playback control and the
 * video size. The base class adds openVideo on top of prepare and routes each pair of alternate
 * names to the other.
 */
package com.obvirio.liquidcinemasdk;

import android.view.Surface;

/**
 * A video player the helper and the renderer drive: ExoVideoPlayer for streams, MediaPlayerWrapper
 * for local files and still menus. The two name some calls differently (play/start,
 * hasPlayer/isPrepared, isSurfaceDirty/hasSizeChanged); each pair answers through the one the
 * player implements.
 */
public abstract class BasePlayer {

    public abstract void prepare(String url);

    public abstract void setSurface(Surface surface);

    public abstract void release();

    public abstract void setVolume(float volume);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void pause();

    public abstract void seekTo(int position);

    /** Opens the given video again from the start. */
    public void openVideo(String url) {
        prepare(url);
    }

    /**
     * Each alias pair calls its partner, so a subclass that overrides neither member of a pair
     * recurses without end and ends in StackOverflowError.
     */
    public void play() {
        start();
    }

    public void start() {
        play();
    }

    public boolean hasPlayer() {
        return isPrepared();
    }

    public boolean isPrepared() {
        return hasPlayer();
    }

    public boolean isSurfaceDirty() {
        return hasSizeChanged();
    }

    public boolean hasSizeChanged() {
        return isSurfaceDirty();
    }

    public void clearSurfaceDirty() {
        clearSizeChanged();
    }

    public void clearSizeChanged() {
        clearSurfaceDirty();
    }
}

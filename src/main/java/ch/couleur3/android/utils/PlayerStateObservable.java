package ch.couleur3.android.utils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import ch.couleur3.android.BR;

/**
 * State of a player as the layouts see it: the media it holds and whether it is loading, playing,
 * paused or muted. Each setter notifies its own property, and only when the value changes.
 */
public class PlayerStateObservable extends BaseObservable {

    private String urn;
    private boolean playing;
    private boolean loading;
    private boolean paused;
    private boolean muted;

    public PlayerStateObservable() {
        this(null, false, false, false, false);
    }

    /**
     * An ended media is neither playing nor loading, so {@code isEnded} needs no property of its
     * own.
     */
    public PlayerStateObservable(String urn, boolean inPlayback, boolean isPaused, boolean isBuffering, boolean isEnded) {
        this.urn = urn;
        this.playing = inPlayback;
        this.paused = isPaused;
        this.loading = isBuffering;
    }

    @Bindable
    public String getUrn() {
        return urn;
    }

    public void setUrn(String urn) {
        if (urn == null ? this.urn != null : !urn.equals(this.urn)) {
            this.urn = urn;
            notifyPropertyChanged(BR.urn);
        }
    }

    @Bindable
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            notifyPropertyChanged(BR.playing);
        }
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            notifyPropertyChanged(BR.loading);
        }
    }

    @Bindable
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            notifyPropertyChanged(BR.paused);
        }
    }

    @Bindable
    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        if (this.muted != muted) {
            this.muted = muted;
            notifyPropertyChanged(BR.muted);
        }
    }
}

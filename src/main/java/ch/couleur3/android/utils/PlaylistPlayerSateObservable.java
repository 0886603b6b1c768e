/*
 * Adds an inPlaylist flag to PlayerStateObservable as a bindable property, so data-bound views are
 * told when it changes.
 */
package ch.couleur3.android.utils;

import androidx.databinding.Bindable;

public class PlaylistPlayerSateObservable extends PlayerStateObservable{

    private boolean inPlaylist;

    public PlaylistPlayerSateObservable() {
        this(null, false, false, false, false, false);
    }

    public PlaylistPlayerSateObservable(String mediaUrn, boolean inPlayback, boolean isPaused, boolean isBuffering, boolean isEnded, boolean inPlaylist) {
        super(mediaUrn, inPlayback, isPaused, isBuffering, isEnded);
        this.inPlaylist = inPlaylist;
    }

    public void setInPlaylist(boolean inPlaylist) {
        // Notifies only on an actual change, so setting the same value again triggers no
        // rebinding.
        if(this.inPlaylist != inPlaylist) {
            this.inPlaylist = inPlaylist;
            // generated binding id of the inPlaylist property
            notifyPropertyChanged(12);
        }
    }

    @Bindable
    public boolean isInPlaylist() {
        return inPlaylist;
    }
}

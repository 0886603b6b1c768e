/*
 * Forwards a click on a bound playlist row to the presenter's selection method; the adapter binds
 * one instance into each row.
 */
package ch.couleur3.android.applictoi.spotify.playlistSelection;

import ch.couleur3.android.repository.model.C3SelectablePlaylist;

public class SpotifyPlaylistHandler {

    SpotifyPlaylistContract.Presenter presenter;


    SpotifyPlaylistHandler(SpotifyPlaylistContract.Presenter presenter) {
        this.presenter = presenter;
    }


    public void onPlayListClicked(C3SelectablePlaylist playlist) {
        presenter.onPlayListSelected(playlist);
    }
}

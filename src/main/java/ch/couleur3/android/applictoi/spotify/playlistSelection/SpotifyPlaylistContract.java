/*
 * Pairs the view and presenter interfaces for choosing a playlist: the presenter loads the user's
 * playlists and reacts to a selection, and the view shows the list, an empty or error state,
 * loading progress, or the chosen playlist.
 */
package ch.couleur3.android.applictoi.spotify.playlistSelection;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;

import java.util.List;

public class SpotifyPlaylistContract {

    public interface View extends BaseView<Presenter> {
        void showUserPlaylists(List<C3SelectablePlaylist> listPlayLists);
        void showEmpty();
        void showPlayListTracks(C3SelectablePlaylist playlist);
        void showError();
        void showLoadingIndacator(boolean show);
    }


    public interface Presenter extends BasePresenter {
        void loadUserPlayLists(boolean forceUpdate);
        void onPlayListSelected(C3SelectablePlaylist playlist);
    }
}

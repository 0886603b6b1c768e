/*
 * Drives the playlist-choosing screen by fetching playlists from the Spotify repository and
 * telling the view to show them, an empty state or an error. It turns the loading indicator on
 * before the request and off when the request ends. Every view call is guarded by isActive, so a
 * callback that arrives after the view is detached is dropped. The constructor registers the
 * presenter with its view, and start reloads the list.
 */
package ch.couleur3.android.applictoi.spotify.playlistSelection;

import ch.couleur3.android.repository.SpotifyDataSource;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;

import java.util.List;

public class SpotifyPlaylistPresenter implements SpotifyPlaylistContract.Presenter {

    private static final String TAG = "ch.couleur3.spotify";
    private SpotifyRepository spotifyRepository;
    private SpotifyPlaylistContract.View view;

    public SpotifyPlaylistPresenter(SpotifyRepository spotifyRepository,
                                    SpotifyPlaylistContract.View defaultView) {
        this.spotifyRepository = spotifyRepository;
        this.view = defaultView;
        // Registering here means the view holds its presenter before any lifecycle call can reach
        // start.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadUserPlayLists(true);
    }

    @Override
    public void stop() {

    }


    @Override
    public void loadUserPlayLists(boolean forceUpdate) {
        if(view.isActive()){
            view.showLoadingIndacator(true);
        }

        spotifyRepository.getPlaylists(new SpotifyDataSource.SpotifyGetPlaylistsCallback() {

            @Override
            public void onSpotifyPlaylistsLoaded(List<C3SelectablePlaylist> listPlaylists) {
                if (view.isActive()) {
                    // An empty result shows the empty state instead of an empty grid; the
                    // indicator is hidden only after the content has been set.
                    if (listPlaylists.isEmpty())
                        view.showEmpty();
                    else
                        view.showUserPlaylists(listPlaylists);

                    view.showLoadingIndacator(false);
                }
            }

            @Override
            public void onSpotifyPlaylistsNotAvaible(int errorCode) {
                if (view.isActive()) {
                    view.showLoadingIndacator(false);
                    view.showError();
                }
            }
        });
    }

    @Override
    public void onPlayListSelected(C3SelectablePlaylist playlist) {
        if(view.isActive()){
            view.showPlayListTracks(playlist);
        }
    }



}

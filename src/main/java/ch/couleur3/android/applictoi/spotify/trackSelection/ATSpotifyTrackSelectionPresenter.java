/*
 * Drives track selection for a Spotify playlist, keeping the source playlist and the user's chosen
 * tracks in the stored ApplicToiData. Each action loads the store, changes it, saves it and then
 * updates the view, skipping view calls while isActive is false. Tracks come from the cached
 * source when it has any, otherwise from an asynchronous Spotify fetch that answers through the
 * two callbacks. Every selection change also rebuilds the user playlist and refreshes the counter
 * against a target of 20.
 */
package ch.couleur3.android.applictoi.spotify.trackSelection;

import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.SpotifyDataSource;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.C3SelectableTrack;
import ch.couleur3.android.repository.model.C3UserTrack;

import java.util.ArrayList;
import java.util.List;

public class ATSpotifyTrackSelectionPresenter implements ATSpotifyTrackSelectionContract.Presenter, SpotifyDataSource.SpotifyGetPlaylistCallback {

    private ApplicToiRepository repository;
    private ATSpotifyTrackSelectionContract.View view;
    private SpotifyRepository spotifyRepository;

    public ATSpotifyTrackSelectionPresenter(ATSpotifyTrackSelectionContract.View view, ApplicToiRepository repository, SpotifyRepository spotifyRepository) {
        this.view = view;
        this.repository = repository;
        this.spotifyRepository = spotifyRepository;
        view.setPresenter(this);
    }


    @Override
    public void start() {
        getTracks();
    }

    @Override
    public void reload() {
        // Unlike getTracks, this always refetches from Spotify even when tracks are cached, and
        // resets the counter to 0 / 20 while loading.
        if (view.isActive()) {
            view.setLoadingIndicator(true);
            view.enableNextStep(0, 20);
        }
        ApplicToiData store = repository.load();
        spotifyRepository.getPlaylistTacks(store.playlistSource, this);
    }

    @Override
    public void stop() {

    }

    @Override
    public void getTracks() {

        ApplicToiData store = repository.load();

        // Fetches only when the cached source has no tracks; store.playlistSource itself must be
        // non-null here.
        if (store.playlistSource.tracks == null || store.playlistSource.tracks.isEmpty()) {
            if (view.isActive()) {
                view.setLoadingIndicator(true);
                view.enableNextStep(0, 20);
            }
            spotifyRepository.getPlaylistTacks(store.playlistSource, this);
        } else {

            if (view.isActive()) {
                view.setLoadingIndicator(false);
                view.showTrack(store.playlistSource);
                checkNextStep(store);
            }
        }

    }

    @Override
    public void saveUserPlaylist() {
        ApplicToiData store = repository.load();
        // Reuses and clears the stored list, so the user playlist ends up holding exactly the
        // selected tracks in source order; C3SelectableTrack is added directly as a C3UserTrack.
        List<C3UserTrack> userTracks = store.userPlaylist.trackList != null ? store.userPlaylist.trackList : new ArrayList<>();
        userTracks.clear();
        store.userPlaylist.sourceName = ApplicToiData.PlaylistType.SPOTIFY.toString();
        store.userPlaylist.name = store.playlistSource.name;

        for (C3SelectableTrack track : store.playlistSource.tracks){
            if (track.isUserSelected){
                userTracks.add(track);
            }
        }

        store.userPlaylist.trackList = userTracks;
        repository.save(store);
    }

    @Override
    public void toggleTrack(C3SelectableTrack item, int position) {
        ApplicToiData store = repository.load();

        // The position indexes the stored track list, so adapter rows must follow the order of
        // store.playlistSource.tracks.
        C3SelectableTrack track = store.playlistSource.tracks.get(position);
        // The new state inverts the clicked item's state and is written to both objects, since the
        // adapter's item need not be the freshly loaded instance; an unselected item makes both
        // selected.
        track.isUserSelected = !item.isUserSelected;
        item.isUserSelected = track.isUserSelected;

        // Saved before saveUserPlaylist, which loads the store again and must see the toggled
        // state.
        repository.save(store);
        saveUserPlaylist();

        checkNextStep(store);
        if (view.isActive())
            view.showTrackSelected();
    }

    @Override
    public void checkNextStep() {
        ApplicToiData store = repository.load();
        checkNextStep(store);
    }

    /**
     * A null track list counts as zero; with 12 selected the view gets (12, 20) and keeps the next
     * button disabled, with 20 it enables it.
     */
    private void checkNextStep(ApplicToiData store) {
        int selected = 0;
        if (store.playlistSource.tracks != null)
            for (C3SelectableTrack track : store.playlistSource.tracks) {
                if (track.isUserSelected)
                    selected++;
            }

        if (view.isActive())
            view.enableNextStep(selected, 20);
    }

    @Override
    public void selectAll(boolean selected) {
        ApplicToiData store = repository.load();
        for (C3SelectableTrack track : store.playlistSource.tracks)
            track.isUserSelected = selected;
        // Saved first so saveUserPlaylist reads the new flags; showTrack then rebuilds the list so
        // every row redraws.
        repository.save(store);
        saveUserPlaylist();
        checkNextStep(store);

        if (view.isActive())
            view.showTrack(store.playlistSource);
    }

    @Override
    public void onSpotifyPlaylistsLoaded(C3SelectablePlaylist playlist) {
        if (view.isActive())
            view.setLoadingIndicator(false);
        ApplicToiData store = repository.load();
        // The fetched playlist replaces the stored source outright, with whatever selection flags
        // it carries.
        store.playlistSource = playlist;
        repository.save(store);

        if (store.playlistSource.tracks != null && !store.playlistSource.tracks.isEmpty()) {
            if (view.isActive()) {
                view.showTrack(store.playlistSource);
                checkNextStep(store);
            }
        } else if (view.isActive())
            view.showNoTracks();

    }

    @Override
    public void onSpotifyPlaylistsNotAvaible(int reason) {
        if (view.isActive()) {
            view.setLoadingIndicator(false);
            view.showNoTracks();
        }
    }

}

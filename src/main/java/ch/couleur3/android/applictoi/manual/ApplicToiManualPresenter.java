/*
 * Keeps the user's manual track list in memory, loads it from and saves it to ApplicToiRepository,
 * and drives the view from it. Each change reruns showUserTracksOrNoTracks, which picks the list
 * or the empty state and updates the next button against MIN_TRACKS; adds and deletes then write
 * the whole list back. The constructor registers itself with the view, so creating it is what
 * gives the view its presenter.
 */
package ch.couleur3.android.applictoi.manual;

import android.content.Context;

import androidx.annotation.NonNull;

import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserTrack;

import java.util.ArrayList;
import java.util.List;

public class ApplicToiManualPresenter implements ApplicToiManualContract.Presenter {

    // Number of tracks needed before the next step is enabled
    private static final int MIN_TRACKS = 20;

    @NonNull
    private final ApplicToiManualContract.View view;

    @NonNull
    private final ApplicToiRepository repository;

    /**
     * Replaced on every reload; a null track list in the stored data becomes an empty list, so
     * later calls can use it without null checks.
     */
    private List<C3UserTrack> userTracks = new ArrayList<>();

    public ApplicToiManualPresenter(@NonNull ApplicToiManualContract.View view, @NonNull ApplicToiRepository repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        reload();

        if (this.view != null && userTracks != null) {
            this.view.enableNextButton(userTracks.size(), MIN_TRACKS);
        }
    }

    @Override
    public void reload() {
        ApplicToiData data = repository.load();
        if (data.getUserPlaylist().trackList != null) {
            userTracks = data.getUserPlaylist().trackList;
        } else {
            userTracks = new ArrayList<>();
        }

        showUserTracksOrNoTracks();
    }

    @Override
    public void addUserTrack(Context context, C3UserTrack userTrack) {
        userTracks.add(userTrack);

        showUserTracksOrNoTracks();

        savePlaylist(context);
    }

    @Override
    public void deleteUserTrack(Context context, C3UserTrack userTrack) {
        // Nothing is redrawn or saved when the track wasn't in the list, since remove then reports
        // false.
        if (userTracks.remove(userTrack)) {
            showUserTracksOrNoTracks();

            savePlaylist(context);
        }
    }

    /**
     * Loads the stored data afresh and replaces only the track list and the playlist type before
     * saving.
     */
    private void savePlaylist(Context context) {
        ApplicToiData data = repository.load();
        data.getUserPlaylist().setTracks(userTracks);
        data.playlistType = ApplicToiData.PlaylistType.LAST_FM;
        repository.save(data);
    }

    @Override
    public void showAddUserTrack() {
        view.showAddUserTrack();
    }

    @Override
    public void stop() {
        // Do nothing
    }

    private void showUserTracksOrNoTracks() {
        if (!userTracks.isEmpty()) {
            view.showUserTracks(userTracks);
        } else {
            view.showNoTracks();
        }
        view.enableNextButton(userTracks.size(), MIN_TRACKS);
    }
}

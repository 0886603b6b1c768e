/*
 * Forwards a row tap from the data-bound track layout to the presenter, with the track object and
 * its list position so the presenter can flip its selection.
 */
package ch.couleur3.android.applictoi.spotify.trackSelection;

import android.view.View;

import ch.couleur3.android.repository.model.C3SelectableTrack;

public class SelectableTrackActionHandler {

    ATSpotifyTrackSelectionContract.Presenter presenter;

    public SelectableTrackActionHandler(ATSpotifyTrackSelectionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void onTrackClicked(View view, C3SelectableTrack userTrack, int position) {
        presenter.toggleTrack(userTrack, position);
    }

}

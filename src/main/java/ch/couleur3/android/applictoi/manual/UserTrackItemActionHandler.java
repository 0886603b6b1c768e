/*
 * Forwards delete and add clicks from list rows to the presenter; the adapter creates one for each
 * row it binds.
 */
package ch.couleur3.android.applictoi.manual;

import android.view.View;

import ch.couleur3.android.repository.model.C3UserTrack;

public class UserTrackItemActionHandler {

    private ApplicToiManualContract.Presenter presenter;

    public UserTrackItemActionHandler(ApplicToiManualContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called from the row layouts through the action handler set on their bindings; the caller
     * view supplies the Context the presenter needs.
     */
    @SuppressWarnings("unused")
    public void deleteClicked(C3UserTrack track, View caller) {
        presenter.deleteUserTrack(caller.getContext(), track);
    }

    @SuppressWarnings("unused")
    public void addClicked(View caller) {
        presenter.showAddUserTrack();
    }

}

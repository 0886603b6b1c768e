/*
 * Routes gestures on a track row to the presenter; a long press asks the presenter to copy that
 * track.
 */
package ch.couleur3.android.sekiki;

import ch.couleur3.android.repository.model.SekikiTrack;

public class SekikiActionHandler {

    private SekikiContract.Presenter presenter;

    public SekikiActionHandler(SekikiContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void longPress(SekikiTrack sekikiTrack) {
        presenter.copy(sekikiTrack);
    }
}

/*
 * Presenter that holds a first-opening flag and forwards step, max-state and playlist-type
 * requests to its view. Each request is sent only while the view reports itself active, and
 * otherwise it is dropped rather than queued. The constructor registers the presenter on the view.
 */
package ch.couleur3.android.applictoi;

import ch.couleur3.android.repository.model.ApplicToiData;

/**
 * Implementation of {@link ApplicToiContract.Presenter}
 */
public class ApplicToiPresenter implements ApplicToiContract.Presenter {
    /**
     * Starts true and changes only through setFirstOpening.
     */
    private boolean firstOpening = true;
    private ApplicToiContract.View view;

    public ApplicToiPresenter(ApplicToiContract.View view) {
        this.view = view;
        // The view receives this reference while the presenter is still being constructed.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isFirstOpening() {
        return firstOpening;
    }

    @Override
    public void setFirstOpening(boolean firstOpening) {
        this.firstOpening = firstOpening;
    }

    @Override
    public void nextStep() {
        if (view.isActive()) {
            view.nextStep();
        }
    }

    @Override
    public void setMaxState(ApplicToiPagerAdapter.DisplayState state) {
        if (view.isActive()) {
            view.setMaxState(state);
        }
    }

    @Override
    public void setPlaylistType(ApplicToiData.PlaylistType playlistType) {
        if (view.isActive()) {
            view.setPlaylistType(playlistType);
        }
    }
}

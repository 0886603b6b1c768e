/*
 * Forwards live-audio and favourite clicks from bound views to the presenter given at
 * construction; a null presenter fails on the first click.
 */
package ch.couleur3.android.pages;

import android.view.View;

public class MainItemActionHandler {
    private MainContract.Presenter presenter;

    public MainItemActionHandler(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void liveAudioClicked(View v) {
        presenter.liveAudioClicked(v);
    }

    public void topFavoriteClicked(View v) {
        presenter.topFavoriteClicked(v);
    }
}

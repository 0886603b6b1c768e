/*
 * Forwards a tap on a colour row to the presenter's openColor; only the colour is passed on, not
 * the clicked view.
 */
package ch.couleur3.android.colors;

import android.view.View;

import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

/**
 * Row action of the colours list, bound by item_color.
 */
public class ColorItemActionHandler {

    private final ColorsPresenter presenter;

    public ColorItemActionHandler(ColorsPresenter presenter) {
        this.presenter = presenter;
    }

    public void colorClicked(C3MediaMetaData color, View view) {
        presenter.openColor(color);
    }
}

/*
 * Forwards row clicks to the presenter: a show click opens its details and a favorite click
 * removes it from favorites; the clicked View is not used.
 */
package ch.couleur3.android.shows;

import android.view.View;

public class ShowItemActionHandler {


    private ShowsContract.Presenter presenter;

    public ShowItemActionHandler(ShowsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void showClicked(ShowItem item, View view) {
        presenter.openShowDetails(item);
    }

    public void favoriteClicked(ShowItem item, View view) {
        presenter.removeFromFavorites(item);
    }
}

/*
 * Declares the View that the shows screen implements and the Presenter that drives it, built on
 * BaseView and BasePresenter. View is public, while Presenter has package access, so only classes
 * in this package can name the Presenter type.
 */
package ch.couleur3.android.shows;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public class ShowsContract {


    public  interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showShows(List<ShowItem> shows);

        void showLoadingShowsError();

        void showNoShows();

        void openShowDetailUi(ShowItem show );

        void onFavoriteChanged(List<ShowItem> shows);

        boolean isActive();

    }

    interface Presenter extends BasePresenter {


        void loadShows(boolean forceRefresh);

        void openShowDetails(ShowItem show);


        void removeFromFavorites(ShowItem show);


        void filter(String query);


    }
}

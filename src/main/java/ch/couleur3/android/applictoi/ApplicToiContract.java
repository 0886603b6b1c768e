/*
 * Pairs the activity View of the wizard with its Presenter. Pages call the presenter, and the View
 * carries the same three steps (nextStep, setMaxState and setPlaylistType), which the activity
 * applies to the pager.
 */
package ch.couleur3.android.applictoi;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.ApplicToiData;

/**
 * Ties the wizard's activity to its presenter; the pages move the wizard on through the presenter.
 */
public interface ApplicToiContract {

    interface Presenter extends BasePresenter {
        boolean isFirstOpening();

        void setFirstOpening(boolean firstOpening);

        void nextStep();

        void setMaxState(ApplicToiPagerAdapter.DisplayState state);

        void setPlaylistType(ApplicToiData.PlaylistType playlistType);
    }

    interface View extends BaseView<Presenter> {
        @Override
        boolean isActive();

        /**
         * Lets the pages reach the wizard's presenter through their host.
         */
        Presenter getPresenter();

        /**
         * Moves the pager to the page the adapter picks as next.
         */
        void nextStep();

        void setMaxState(ApplicToiPagerAdapter.DisplayState state);

        void setPlaylistType(ApplicToiData.PlaylistType playlistType);
    }
}

/*
 * Pairs the view and presenter interfaces of the track-list screen. The presenter loads or
 * refreshes tracks and handles copy requests. The view shows a loading indicator, the list, an
 * empty state or an error, and performs the copy.
 */
package ch.couleur3.android.sekiki;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.SekikiTrack;

import java.util.List;

public interface SekikiContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void setSekiki(List<SekikiTrack> tracks);

        void showEmpty();

        void showError();

        void onCopy(SekikiTrack sekikiTrack);
    }

    interface Presenter extends BasePresenter {

        void refresh();

        void getSekiki();

        void copy(SekikiTrack sekikiTrack);

    }

}

/*
 * Declares the two sides of the manual track list screen. The view shows the tracks or an empty
 * state, opens adding and reflects progress toward a target track count. The presenter reloads,
 * adds and deletes tracks, and asks the view to open adding.
 */
package ch.couleur3.android.applictoi.manual;

import android.content.Context;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.C3UserTrack;

import java.util.List;

public interface ApplicToiManualContract {

    interface View extends BaseView<Presenter> {
        @Override
        boolean isActive();

        void showUserTracks(List<C3UserTrack> userTracks);
        void showNoTracks();

        void showAddUserTrack();

        void enableNextButton(int totalCount, int targetCount);
    }

    interface Presenter extends BasePresenter {
        void reload();

        void addUserTrack(Context context, C3UserTrack userTrack);
        void deleteUserTrack(Context context, C3UserTrack userTrack);

        void showAddUserTrack();
    }
}

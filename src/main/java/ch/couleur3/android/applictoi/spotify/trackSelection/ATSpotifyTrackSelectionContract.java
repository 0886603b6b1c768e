/*
 * Defines the two sides of the Spotify track selection screen: the presenter loads, toggles and
 * saves track choices, and the view shows the list, an empty state, a loading indicator and the
 * next-step counter.
 */
package ch.couleur3.android.applictoi.spotify.trackSelection;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.C3SelectableTrack;

public interface ATSpotifyTrackSelectionContract {

    interface Presenter extends BasePresenter {

        void reload();
        void getTracks();
        void checkNextStep();
        void selectAll(boolean selected);
        void toggleTrack(C3SelectableTrack track, int item);
        void saveUserPlaylist();

    }

    interface View extends BaseView<Presenter> {
        void showTrack(C3SelectablePlaylist playlist);
        void showTrackSelected();
        void showNoTracks();
        /**
         * Receives the selected count and the required count; the presenter always passes 20 as
         * the required count.
         */
        void enableNextStep(int selected, int size);
        void setLoadingIndicator(boolean active);
        boolean isActive();
    }
}

/*
 * Pairs the color-detail view and presenter. The presenter loads the color and handles playing
 * media or processing a media item. The view shows loading, empty, error and content states,
 * scrolls to media, and starts playback with a list and a start index. Both sides expose
 * isItemDisplayed for a media item at a given position.
 */
package ch.couleur3.android.colors.detail;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.repository.model.metadata.C3MediaPlaylist;

import java.util.List;

public interface ColorDetailContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void setColor(C3MediaPlaylist color);

        void setEmpty();

        void showLoadingShowDetailError();

        void scrollToMedia(C3MediaMetaData media);

        /**
         * The position is an index into mediaList and marks where playback should start within the
         * given list.
         */
        void playWithPlaylistUi(List<C3MediaMetaData> mediaList, int position) ;

        boolean isItemDisplayed(C3MediaMetaData media, int position);
    }

    interface Presenter extends BasePresenter {

        void refreshData();

        C3MediaMetaData getColor();

        void processMedia(C3MediaMetaData media);

        void playMedia(C3MediaMetaData media);

        boolean isItemDisplayed(C3MediaMetaData media, int position);

    }
}

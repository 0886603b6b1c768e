/*
 * Pairs the episode list screen with its presenter. View holds the calls for the loading, error,
 * empty, content and playback states, and Presenter takes refresh, paging and item clicks. The
 * fragment passes the setMedia boolean on as the adapter's hasMore flag.
 */
package ch.couleur3.android.shows.detail;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import java.util.List;

public interface EpisodesListContract {
    interface View extends BaseView<Presenter> {
        void showLoadingShowDetailError();

        void setLoadingIndicator(boolean active);

        void setMedia(EpisodeList episodeList, boolean isPopulated);

        void playWithPlaylistUi(List<C3MediaMetaData> itemList, int position, android.view.View playView);

        void setEmpty();
    }

    interface Presenter extends BasePresenter {
        void refreshData();

        void loadMore();

        void processMedia(C3MediaMetaData media, android.view.View view);

        void processChapter(C3MediaMetaData chapter, android.view.View view);
    }

}

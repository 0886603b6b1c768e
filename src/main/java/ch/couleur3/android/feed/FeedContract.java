/*
 * Model-view-presenter contract for the feed screen. View lists what the presenter can ask the
 * screen to show or open, and Presenter lists the user actions and list events the screen
 * forwards. FeedAdapter calls loadMore, onHolderRecycled and setLiveInWindow on the presenter and
 * passes it to each row's action handler and to the header binding.
 */
package ch.couleur3.android.feed;

import androidx.databinding.ObservableField;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.specialevent.SpecialEvent;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

import java.util.List;

public class FeedContract {

    public interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        /**
         * Carries the list and hasMore that FeedAdapter.setData takes, plus the live controller,
         * both player state observables and the channel that its constructor takes.
         */
        void setElements(List<C3MediaMetaData> elements, SRGLetterboxController liveController, PlayerStateObservable livePlayerStateObservable, PlayerStateObservable mainPlayerStateObservable, ObservableField<Channel> channelObservable, boolean hasMore);

        boolean isActive();

        void openUrl(String url);

        void startPlayerUi(C3MediaMetaData element, IlUrn urn, int position);

        void openElementDetailUi(C3MediaMetaData element);

        void showNoElement();

        void openSpecialEvent(SpecialEvent event);

        void showPlayerNotification();

        void showElementsColorsError();

        void showImage(C3MediaMetaData element);
    }

    public interface Presenter extends BasePresenter {
        void loadFeed();

        void mediaClicked(C3MediaMetaData element, String source, android.view.View anchor, int position);

        void liveClicked(C3MediaMetaData element, String source, android.view.View anchor);

        void imageClicked(C3MediaMetaData element);

        void urlClicked(String url);

        void openElementDetail(C3MediaMetaData element);

        /**
         * FeedAdapter calls this each time the load-more row is bound, so repeat calls can arrive
         * for the same page.
         */
        void loadMore();

        /**
         * Receives the non-empty media URN of a feed row that RecyclerView has recycled.
         */
        void onHolderRecycled(String mediaUrn);

        /**
         * FeedAdapter passes true each time it binds the live row.
         */
        void setLiveInWindow(boolean inWindow);

        void headerClicked(SpecialEvent event);

    }
}

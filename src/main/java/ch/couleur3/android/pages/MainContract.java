/*
 * Declares the view and presenter interfaces for the main screen. The presenter reacts to
 * live-audio and favourite clicks and starts or stops watching the live channel, while the view
 * renders the live state and switches the colours page between detail and list.
 */
package ch.couleur3.android.pages;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;

public class MainContract {
    /**
     * This specifies the contract between the view and the presenter.
     */
    public static interface View extends BaseView<MainPresenter> {
        void liveAudioUi(String contentDescription);

        void setLiveAudioNowAndNext(Channel channel);

        void activatePageCouleursDetail(C3MediaMetaData currentTrackData);

        void activatePageCouleursList();

        void topFavoriteClicked();
    }

    public static interface Presenter extends BasePresenter {

        public void reloadColors();

        public void liveAudioClicked(android.view.View v);

        public void topFavoriteClicked(android.view.View v);

        public void startWatchingLiveAudioChannel();

        public void stopWatchingLiveAudioChannel();
    }
}

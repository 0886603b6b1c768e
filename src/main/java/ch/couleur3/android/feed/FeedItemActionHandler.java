/*
 * Click target for one feed item that forwards media, live, image and URL taps to the feed
 * presenter. Only media taps carry the playlist position fixed when the handler is built.
 */
package ch.couleur3.android.feed;

import android.view.View;

import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

public class FeedItemActionHandler {
    private FeedContract.Presenter presenter;
    private int playlistPosition;

    public FeedItemActionHandler(FeedContract.Presenter presenter, int playlistPosition) {
        this.presenter = presenter;
        this.playlistPosition = playlistPosition;
    }

    public void mediaClicked(C3MediaMetaData element, String urn, View actionView) {
        presenter.mediaClicked(element, urn, actionView, playlistPosition);
    }

    /**
     * Live taps are forwarded without a playlist position.
     */
    public void liveClicked(C3MediaMetaData element, String urn, View actionView) {
        presenter.liveClicked(element, urn, actionView);
    }
    public void imageClicked(C3MediaMetaData element, View actionView) {
        presenter.imageClicked(element);
    }

    public void urlClicked(String url, View actionView) {
        presenter.urlClicked(url);
    }
}

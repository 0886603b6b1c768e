/*
 * Routes clicks from the episode, chapter and integral layouts to the presenter: mediaClicked goes
 * to processMedia and chapterClicked goes to processChapter, each passing along the clicked view.
 */
package ch.couleur3.android.shows.detail;

import android.view.View;

import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

public class EpisodeItemActionHandler {
    private EpisodesListContract.Presenter presenter;

    public EpisodeItemActionHandler(EpisodesListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void mediaClicked(C3MediaMetaData media, View view) {
        presenter.processMedia(media, view);
    }

    public void chapterClicked(C3MediaMetaData chapter, View view) {
        presenter.processChapter(chapter, view);
    }
}

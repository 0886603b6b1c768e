/*
 * Turns list item clicks into presenter calls for the colour detail screen. A click on a row
 * scrolls to its media only when the presenter reports that position as on screen; the play button
 * always asks the presenter to play.
 */
package ch.couleur3.android.colors.detail;

import android.view.View;

import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

/**
 * Utils for COLOR CTA & navigation, to be used with Databinding
 */
public class ColorItemActionHandler {

	private ColorDetailContract.Presenter presenter;

	public ColorItemActionHandler(ColorDetailContract.Presenter presenter) {
		this.presenter = presenter;
	}

	public void mediaClicked(final C3MediaMetaData mediaMetaData, int position, View view) {
		if (presenter.isItemDisplayed(mediaMetaData, position)) {
			presenter.processMedia(mediaMetaData);
		}
	}

	public void mediaPlayClicked(final C3MediaMetaData mediaMetaData, View view){
		presenter.playMedia(mediaMetaData);
	}
}

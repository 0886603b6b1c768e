/*
 * Loads the colour playlist for the given playlist metadata through the injected repository and
 * drives the view with the result. getColorDetail shows the loading indicator, and its callback,
 * ignored once the view is inactive, reports empty or error, or removes URN duplicates, passes the
 * list to setColor and sends a view event to the tracker. The constructor registers itself as the
 * view's presenter and injects its fields, so creating it wires both; stop cancels the pending
 * request.
 */
package ch.couleur3.android.colors.detail;

import android.content.Context;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.repository.model.metadata.C3MediaPlaylist;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ColorDetailPresenter implements ColorDetailContract.Presenter {

	@Inject
	Tracker tracker;
	@Inject
	HummingbirdRepository repository;

	private final ColorDetailContract.View view;
    private final String level1;
    private final String level2;

	private final String chartbeatId;
	private final String chartbeatTitle;
	private final String chartbeatSection;
	private C3MediaPlaylist color;
	private C3MediaMetaData playlist;
	private Cancellable request;

	public ColorDetailPresenter(Context context, ColorDetailContract.View view, C3MediaMetaData playlist) {
		this.view = view;
		this.playlist = playlist;

        this.level1 = context.getString(R.string.LEVEL_APP);
        this.level2 = context.getString(R.string.LEVEL_COULEURS);

		this.chartbeatId = context.getString(R.string.chartbeat_playlist_id);
		this.chartbeatTitle = context.getString(R.string.chartbeat_playlist_title);
		this.chartbeatSection = context.getString(R.string.chartbeat_playlists_id);

		view.setPresenter(this);
		C3Application.getAppComponent(context).inject(this);
	}

	@Override
	public void start() {
		getColorDetail();
	}

	@Override
	public void refreshData() {
		getColorDetail();
	}

	public void getColorDetail() {
		view.setLoadingIndicator(true);
		// Each call replaces request, so stop cancels only the latest fetch.
		request = repository.getColor(playlist.source.id, new HummingbirdRepository.GetColorCallback() {
			@Override
			public void onColorLoaded(C3MediaPlaylist playlist) {
				if (!view.isActive()) {
					return;
				}
				color = playlist;
				view.setLoadingIndicator(false);
				// A null or empty result shows the empty state and sends no tracking event.
				if (color == null || color.elements.size() <= 0) {
					view.setEmpty();
				} else {
					// drop elements whose urn already appeared earlier in the playlist
					List<C3MediaMetaData> mediaMetaData = new ArrayList<>(playlist.elements.size());
					for (C3MediaMetaData metaData : playlist.elements) {
						boolean add = true;
						for (int i = 0; i < mediaMetaData.size(); i++) {
							// Comparison ignores case and keeps the first occurrence: URNs A, a, B
							// leave A and B. Each element is checked against every kept one, so
							// cost grows with the square of the list size.
							if (metaData.source.mediaUrn.equalsIgnoreCase(mediaMetaData.get(i).source.mediaUrn)) {
								add = false;
								break;
							}
						}
						if (add) {
							mediaMetaData.add(metaData);
						}
					}
					color.elements = mediaMetaData;
					view.setColor(color);
                    tracker.sendViewEvent(color.playlist.source.title, false, new String[]{level1, level2});
				}
			}

			@Override
			public void onColorNotAvailable() {
				if (view.isActive()) {
					view.setLoadingIndicator(false);
					view.showLoadingShowDetailError();
				}
			}

			@Override
			public void onColorCallCancelled() {
				if (view.isActive()) {
					view.setLoadingIndicator(false);
				}
			}
		});
	}

	@Override
	public void processMedia(C3MediaMetaData mediaMetaData) {
		if (view.isActive()){
			view.scrollToMedia(mediaMetaData);
		}
	}

	@Override
	public void playMedia(C3MediaMetaData c3MediaMetaData) {
		if (view.isActive()){
			// The index is taken in the deduplicated list, which is the same list handed to the
			// view for playback.
			view.playWithPlaylistUi(color.elements, color.elements.indexOf(c3MediaMetaData));
		}
	}

	@Override
	public C3MediaMetaData getColor() {
		// Returns the metadata given at construction, not the loaded playlist held in color.
		return playlist;
	}

	@Override
	public boolean isItemDisplayed(C3MediaMetaData mediaMetaData, int position) {
		return view.isItemDisplayed(mediaMetaData, position);
	}

	@Override
	public void stop() {
		if(request != null) {
			request.cancel();
		}
	}
}

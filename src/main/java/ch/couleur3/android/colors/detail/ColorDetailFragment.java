/*
 * Shows one colour playlist as a vertically snapping list over a large background image, and links
 * list position to audio playback. The presenter pushes loaded data into setColor, which fills the
 * adapter, records the playlist URNs and scrolls to the playing item. When a fling settles,
 * updateMainMedia swaps the background and, if playback is already on this playlist, asks the
 * presenter to play the new top item, which comes back through playWithPlaylistUi. Changes of the
 * playing URN flow the other way and scroll the list through playingUrnChanged. Listeners, the
 * event bus subscription and the presenter are started in onResume and stopped in onPause.
 */
package ch.couleur3.android.colors.detail;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.image.EscenicImageUri;
import ch.couleur3.android.pages.MainActivity;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.player.PlaylistManager;
import ch.couleur3.android.queue.utils.Utils;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.repository.model.metadata.C3MediaPlaylist;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.utils.AppUtils;
import ch.couleur3.android.utils.ConnectedToInternetMessage;
import ch.couleur3.android.utils.PlayerStateFragment;
import ch.couleur3.android.utils.PlaylistPlayerSateObservable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorDetailFragment extends PlayerStateFragment implements ColorDetailContract.View {

	private static final String TAG = "ColorDetailFragment";
	static Gson gson = new Gson();

	/**
	 * Direction hints for scrollToMedia; CLOSEST picks whichever matching position below or above
	 * the top row is nearer.
	 */
	public static final int DIRECTION_UP = 0;
	public static final int DIRECTION_DOWN = 1;
	public static final int DIRECTION_CLOSEST = 2;

	ImageView mainMediaImage;

	View refreshIndicator;

	RecyclerView recyclerView;

	TextView empty;

	TextView error;

	private Unbinder unbinder;

	private ColorDetailContract.Presenter presenter;
	private ColorDetailAdapter adapter;
	private LinearLayoutManager layoutManager;
	private VerticalToothedWheelSnapHelper snapHelper;

	/**
	 * Adapter position last treated as the top row; updateMainMedia maps it through the adapter to
	 * a model position to detect a real change of top item.
	 */
	private int topMediaIndexInAdapter = 0;
	/**
	 * URNs of the loaded playlist, null until setColor runs; updateStateObservable passes it on so
	 * the observable can tell whether the playing URN belongs here.
	 */
	private List<String> colorPlaylist;

	Observable.OnPropertyChangedCallback propertyChangedCallback = new Observable.OnPropertyChangedCallback() {
		@Override
		public void onPropertyChanged(Observable observable, int i) {
			// 35 is the binding id of the urn property
			if (35 == i) {
				Log.d(TAG, "onPropertyChanged urn=" + controller.getUrn());
				playingUrnChanged();
			}
		}
	};

	/**
	 * Reacts only when a settle ends in idle, so a drag that goes straight to idle without
	 * settling does not change the main media; lastState starts at -1 so the first event can never
	 * match.
	 */
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		int lastState = -1;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			if (lastState == RecyclerView.SCROLL_STATE_SETTLING
					&& newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() >= 1) {
				updateMainMedia();
			}
			lastState = newState;
		}
	};

	public static ColorDetailFragment newInstance() {
		return new ColorDetailFragment();
	}

	public ColorDetailFragment() {
	}

	@Override
	public void setPresenter(ColorDetailContract.Presenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Reads the flag on the observable that updateStateObservable refreshes with colorPlaylist.
	 */
	private boolean isCurrentUrnInPlaylist() {
		return ((PlaylistPlayerSateObservable) playerStateObservable).isInPlaylist();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The adapter created below captures the presenter field as it stands, so setPresenter has
		// to have run before that line; this message asks for a presenter.
		EventBus.getDefault().post(new RequestPresenterMessage(this));
		View root = inflater.inflate(R.layout.fragment_color_detail, container, false);
		unbinder = ButterKnife.bind(this, root);

		// Replaces the base observable with the playlist-aware type that the casts in this class
		// and the adapter expect.
		playerStateObservable = new PlaylistPlayerSateObservable();

		layoutManager = new LinearLayoutManagerWithSmoothScroller(root.getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
		adapter = new ColorDetailAdapter(presenter, (PlaylistPlayerSateObservable) playerStateObservable);
		recyclerView.setAdapter(adapter);

		snapHelper = new VerticalToothedWheelSnapHelper();
		snapHelper.attachToRecyclerView(recyclerView);
		snapHelper.engage(true);

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-registers what onPause removes and restarts the presenter, so the colour
		// is fetched again on every return to the screen.
		EventBus.getDefault().register(this);
		recyclerView.addOnScrollListener(onScrollListener);
		presenter.start();
		if (playerStateObservable != null) {
			playerStateObservable.addOnPropertyChangedCallback(propertyChangedCallback);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		recyclerView.removeOnScrollListener(onScrollListener);
		// Cancels the presenter's pending request, if any.
		presenter.stop();
		if (playerStateObservable != null) {
			playerStateObservable.removeOnPropertyChangedCallback(propertyChangedCallback);
		}
	}

	@Override
	protected void updateStateObservable() {
		// colorPlaylist is null until setColor has run.
		AppUtils.updateStateWithController(controller, (PlaylistPlayerSateObservable) playerStateObservable, colorPlaylist);
	}

	protected void playingUrnChanged() {
		// Scrolls only when the playing URN belongs to this playlist; otherwise the list stays
		// where the user left it.
		if (!TextUtils.isEmpty(playerStateObservable.getUrn()) && isCurrentUrnInPlaylist()) {
			scrollToMedia(adapter.getItemByUrn(playerStateObservable.getUrn()));
		}
	}

	private void updateMainMedia() {
		// Positions are mapped to model positions before comparing, so settling on another adapter
		// row that maps to the same model item leaves the image, selection and playback untouched.
		int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
		int topIndex = adapter.viewPositionToModelPosition(topMediaIndexInAdapter);
		int newTopIndex = adapter.viewPositionToModelPosition(firstPosition);
		if (topIndex != newTopIndex) {
			C3MediaMetaData mediaMetaData = adapter.getItemByPosition(newTopIndex);
			topMediaIndexInAdapter = firstPosition;
			adapter.setSelectedElement(mediaMetaData);
			// If decoding runs out of memory, the background is cleared rather than left showing
			// the previous item's image.
			try {
				RequestBuilder<Drawable> builder = Glide.with(this).load(mediaMetaData.source.imageUrl).centerCrop();
				builder
						.transition(DrawableTransitionOptions.withCrossFade())
						.into(mainMediaImage);
			} catch (OutOfMemoryError outOfMemoryError) {
				Log.w(TAG, "Can't load image " + mediaMetaData.source.imageUrl, outOfMemoryError);
				mainMediaImage.setImageDrawable(null);
			}

			// Scrolling switches tracks only when playback is already on this playlist, so
			// browsing alone never starts audio.
			if (isCurrentUrnInPlaylist()) {
				presenter.playMedia(mediaMetaData);
			}
		}
	}

	@Override
	public void scrollToMedia(C3MediaMetaData mediaMetaData) {
		scrollToMedia(mediaMetaData, DIRECTION_CLOSEST);
	}

	/**
	 * Picks a target adapter position holding mediaMetaData relative to the fully visible top row,
	 * then scrolls there. At the first row the direction is forced down and at the last it is
	 * forced up; with a single item both apply and up wins because it is checked second. Example
	 * for CLOSEST: top 5, match below at 9 and above at 3 give distances 4 and 2, so 3 is chosen;
	 * equal distances choose the one below.
	 */
	public void scrollToMedia(C3MediaMetaData mediaMetaData, int direction) {

		/*
			If we are before mediaMetaData, scroll down until we can see it
			If we are after, scroll up until we can see it
		 */
		if (mediaMetaData != null) {

			int topIndex = layoutManager.findFirstCompletelyVisibleItemPosition();

			if(topIndex == 0 ){
				// if we are at the first item, we scroll to the next
				direction = DIRECTION_DOWN;
			}

			if(topIndex >= adapter.getItemCount()-1 ){
				// if we are at the last item, we scroll to the previous
				direction = DIRECTION_UP;
			}

			int newPosition;
			switch (direction){
				case DIRECTION_DOWN:
					newPosition = adapter.positionForMediaAfter(topIndex, mediaMetaData);
					break;
				case DIRECTION_UP:
					newPosition = adapter.positionForMediaBefore(topIndex, mediaMetaData);
					break;
				default:
					int posDown = adapter.positionForMediaAfter(topIndex, mediaMetaData);
					int posUp = adapter.positionForMediaBefore(topIndex, mediaMetaData);
					if((posDown-topIndex)>(topIndex-posUp)){
						newPosition = posUp;
					}else{
						newPosition = posDown;
					}
					break;
			}

			Log.d(TAG, "scrollToMedia: " + newPosition);

			// Targets more than 10 rows away jump at once instead of animating through every row
			// in between.
			if (Math.abs(newPosition - topIndex) > 10) {
				recyclerView.scrollToPosition(newPosition);
			} else {
				recyclerView.smoothScrollToPosition(newPosition);
			}
		}

	}



	/**
	 * Set main player pendingIntent
	 */
	private void mainSetupPlayerNotificationPendingIntent() {

		// Tapping the notification reopens MainActivity with the start extra on top of its parent
		// stack; request code 0 with FLAG_UPDATE_CURRENT updates the extras of a matching existing
		// PendingIntent instead of creating another.
		Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
		notificationIntent.putExtra("ch.couleur3.android.pages.MainActivity.start", true);
		//Start activity
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
		stackBuilder.addNextIntentWithParentStack(notificationIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		//Set default notification intent
		((C3Application) getActivity().getApplicationContext()).getServiceDataProvider().setDefaultNotificationPendingIntent(resultPendingIntent);
	}

	/**
	 * Set PendingIntent to the current ColorDetailActivity
	 */
	private void colorSetupPlayerNotificationPendingIntent() {
		// The presenter's playlist metadata travels as JSON under EXTRA_PLAYLIST so the
		// notification reopens this same colour.
		Intent notificationIntent = new Intent(getActivity(), ColorDetailActivity.class);
		C3MediaMetaData mediaMetaData = presenter.getColor();
		notificationIntent.putExtra("EXTRA_PLAYLIST", gson.toJson(mediaMetaData));
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
		stackBuilder.addNextIntentWithParentStack(notificationIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		((C3Application) getActivity().getApplicationContext()).getServiceDataProvider().setDefaultNotificationPendingIntent(resultPendingIntent);
	}

	/**
	 * The three content states exclude each other: each of these methods shows one of the list,
	 * empty text or error text and hides the other two.
	 */
	@Override
	public void showLoadingShowDetailError() {
		recyclerView.setVisibility(View.GONE);
		empty.setVisibility(View.GONE);
		error.setVisibility(View.VISIBLE);
	}

	@Override
	public void setEmpty() {
		empty.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		error.setVisibility(View.GONE);
	}

	@Override
	public boolean isItemDisplayed(C3MediaMetaData mediaMetaData, int position) {
		// Counts partly visible rows, so an item half on screen is treated as displayed;
		// mediaMetaData itself is not consulted.
		int first = layoutManager.findFirstVisibleItemPosition();
		int last = layoutManager.findLastVisibleItemPosition();
		return position>=first && position <= last;
	}

	@Override
	public void setLoadingIndicator(boolean active) {
		refreshIndicator.setVisibility(active ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isActive() {
		// recyclerView becomes null once the bindings are cleared in onDestroy, so presenter
		// callbacks arriving after that are ignored.
		return isAdded() && recyclerView != null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}


	@Override
	public void setColor(C3MediaPlaylist color) {

		recyclerView.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
		error.setVisibility(View.GONE);
		// setData supplies the adapter position used as the default top row when no playing URN
		// matches.
		int position = adapter.setData(color);
		colorPlaylist = new ArrayList<>(color.elements.size());
		// URNs are collected in playlist order, skipping elements without one.
		for (C3MediaMetaData mediaMetaData : color.elements){
			if(mediaMetaData.source.mediaUrn != null) {
				colorPlaylist.add(mediaMetaData.source.mediaUrn);
			}
		}

		C3MediaMetaData selectedElement = null;
		boolean urnFound = false;
		// Takes the first element whose URN equals the player's current URN; TextUtils.equals also
		// counts two nulls as equal.
		for (C3MediaMetaData element : color.elements) {
			if (TextUtils.equals(element.source.mediaUrn, controller.getUrn())) {
				selectedElement = element;
				urnFound = true;
				break;
			}
		}

		if (urnFound) {
			// We want the top item to have to selectedUrn on it
			int adapterPosition = adapter.positionForMediaAfter(position, selectedElement);
			position = adapterPosition;

		} else {
			// With no match, the item already at the default position becomes the selection.
			selectedElement = adapter.getItemByPosition(position);
		}

		Log.d(TAG, "SetColor selected item=" + selectedElement + " at "+position);
		adapter.setSelectedElement(selectedElement);
		// Recorded so the next settle in updateMainMedia compares against this row.
		topMediaIndexInAdapter = position;

		// A jump rather than a smooth scroll, so the list lands on the row without animating
		// through the rows before it.
		recyclerView.scrollToPosition(position);

		try {
			// Cancels any earlier load into the background before starting the new one.
			Glide.with(this).clear(mainMediaImage);
			RequestBuilder<Drawable> builder = Glide.with(this).load(new EscenicImageUri(selectedElement.source.imageUrl)).centerCrop();
			builder
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(mainMediaImage);
		} catch (OutOfMemoryError outOfMemoryError) {
			Log.w(TAG, "Can't load image "+selectedElement.source.imageUrl, outOfMemoryError);
			mainMediaImage.setImageDrawable(null);
		}
	}


	@Override
	public void playWithPlaylistUi(List<C3MediaMetaData> elements, int position) {
		// When the item can be cast, playback goes to the cast flow and the local playlist,
		// service and notification are left untouched.
		C3MediaMetaData c3MediaMetaData = elements.get(position);
		if (Utils.ableToCast(getContext(), c3MediaMetaData.source.mediaUrn)) {
			Utils.castOrShowQueuePopup(getContext(), getFragmentManager(), c3MediaMetaData, null, null);
		} else {
			PlaylistManager audioPlaylistManager = PlaylistManager.getInstanceAudio();
			// The playlist is loaded into the shared audio manager and handed to the service
			// before a position is played or prepared.
			PlaylistManager.getInstanceAudio().loadPlaylist(elements, true);
			PlaylistSRGLetterboxService.setPlaylist(getContext(), audioPlaylistManager.getPlaylist(), true);
			String urn = playerStateObservable.getUrn();
			// If the player is already on an item of this playlist and is paused or loading, the
			// item is only prepared. Example: playing URN in the list and paused gives
			// alreadyPlaying true and play false, so prepareItemAtPosition runs; a URN outside the
			// list always plays.
			boolean alreadyPlaying = urn != null && audioPlaylistManager.contain(urn);
			boolean play = !alreadyPlaying || (!playerStateObservable.isPaused() && !playerStateObservable.isLoading());
			if (play) {
				PlaylistSRGLetterboxService.playItemAtPosition(getContext(), position);
			} else {
				PlaylistSRGLetterboxService.prepareItemAtPosition(getContext(), position);
			}
			// The notification returns to whichever known host activity started playback; any
			// other host leaves the existing intent as it is.
			if (getActivity() instanceof MainActivity) {
				mainSetupPlayerNotificationPendingIntent();
			} else if (getActivity() instanceof ColorDetailActivity) {
				colorSetupPlayerNotificationPendingIntent();
			}

			PlaylistSRGLetterboxService.showNotification(getContext(), true);
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ConnectedToInternetMessage event) {
		// After connectivity returns, reloads only if nothing has been shown yet, so a filled list
		// is not fetched again.
		if (adapter != null && presenter != null && adapter.getItemCount() == 0) {
			presenter.start();
		}
	}


}

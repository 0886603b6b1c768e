/*
 * Shows the displayable segments of the current media as RecyclerView items and keeps the one
 * containing the playback position highlighted, with a progress bar on the segments the controller
 * knows. filterSegmentList replaces the list, while start() begins a Handler loop whose run()
 * fires every 50 ms and feeds the current position to notifyProgressSegments. While the user drags
 * a seek bar, the position comes from setUserProgress instead. The highlighted index, time and URN
 * from the last update are shared by that loop and onBindViewHolder. A letterbox must be set
 * before any highlight is computed, and a controller before positions are read.
 */
package ch.srg.srgmediaplayer.fragment.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.srg.dataProvider.integrationlayer.model.BlockingReason;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.segment.model.Segment;
import ch.srg.srgmediaplayer.fragment.R;
import ch.srg.srgmediaplayer.fragment.SRGLetterbox;
import ch.srg.srgmediaplayer.fragment.controllers.PlayerErrorView;
import ch.srg.srgmediaplayer.fragment.utils.DateFormatter;
import ch.srg.srgmediaplayer.fragment.utils.LetterBoxUrlDecorator;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class PlayerSegmentAdapter extends RecyclerView.Adapter<PlayerSegmentAdapter.ViewHolder> implements Runnable {

	protected static final String TAG = "PlayerSegmentAdapter";
	/**
	 * Delay between runs of run(), which reposts itself with this delay until stop() clears the
	 * handler.
	 */
	private static final long PERIODIC_UPDATE_DELAY_MILLIS = 50;

	protected SRGMediaPlayerController controller;

	public SegmentClickListener listener;
	private final LetterBoxUrlDecorator urlDecorator;

	private SRGLetterbox letterbox;

	private final ArrayList<SegmentChangeListener> segmentChangeListeners = new ArrayList<>();

	private ArrayList<Segment> segments = new ArrayList<>();

	private RequestOptions options;

	private int placeHolderResource = R.drawable.player_placeholder;

	// index of the highlighted segment, -1 when no segment matches
	private int currentSegmentIndex;
	/**
	 * Position from the last highlight update; onBindViewHolder derives progress bars from it, and
	 * a change rebinds the highlighted item.
	 */
	private long currentTime;
	/**
	 * Letterbox URN at the last update; a different URN forces the index to be recomputed even
	 * when the position is unchanged.
	 */
	private String currentUrn;

	private DateFormatter formater;
	/**
	 * Both dimensions stay -1 until the first onCreateViewHolder reads them from resources.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;
	private Handler handler = new Handler();
	private boolean isUserChangingProgress = false;
	/**
	 * -1 means no seek value has been reported since the drag state last changed.
	 */
	private long userProgress = -1;
	/**
	 * When set, replaces the thumbnail URL of the item at position 0 only.
	 */
	private String firstImage;

	public PlayerSegmentAdapter() {
		// Ids come from getItemId, which hashes each segment identifier.
		setHasStableIds(true);
		options = new RequestOptions()
				.error(placeHolderResource)
				.placeholder(R.drawable.player_placeholder)
				.dontAnimate()
				.centerCrop();

		urlDecorator = SRGLetterboxDependencies.getInstance().getUrlDecorator();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_segment, parent, false);

		// Created lazily because it needs a Context, which is first available here.
		if (formater == null) {
			formater = new DateFormatter(parent.getContext(), 6);
		}

		// Item height is the text height plus the image height, so every row gets the same fixed
		// height.
		if (viewWidth == -1 || viewHeight == -1) {
			viewWidth = (int) parent.getContext().getResources().getDimension(R.dimen.segment_image_width);
			viewHeight =
					(int) parent.getContext().getResources().getDimension(R.dimen.segment_item_text_height) + (int) parent.getContext().getResources().getDimension(R.dimen.segment_item_image_height);
		}

		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = viewHeight;
		v.setLayoutParams(lp);


		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.itemView.setOnClickListener(v -> notifyItemClick(holder));

		Segment segment = segments.get(position);

		String imageUrl = segment.getImageUrl();
		if (position == 0 && this.firstImage != null) {
			imageUrl = firstImage;
		}
		// Skipping the load when the holder already shows this URL avoids reloading thumbnails on
		// the frequent rebinds that progress updates cause.
		if (!TextUtils.equals(holder.currentThumbnailUrl, imageUrl)) {
			Glide.with(holder.thumbnail.getContext()).load(urlDecorator.getUrl(imageUrl, 0)).apply(options).into(holder.thumbnail);
			holder.currentThumbnailUrl = imageUrl;
		}

		StringBuilder sb = new StringBuilder(segment.getTitle());
		sb.append("\n");
		String description = segment.getDescription();
		if (description != null) {
			sb.append(description);
		}
		holder.title.setText(sb.toString());

		long duration = segment.getDuration();
		boolean isLive = segment.isLive();
		String blockReason = segment.getBlockingReason();

		boolean isEndDateBlocked = BlockingReason.isEndDate(blockReason);
		boolean isStartDateBlocked = BlockingReason.isStartDate(blockReason);
		boolean isNotBlocked = BlockingReason.isNotBlocked(blockReason);

		// Unblocked items show their duration unless it is zero or the segment is live; expired
		// and not-yet-started items show a message instead.
		if (isNotBlocked) {
			holder.setDuration(formater.format(duration));
			holder.duration.setVisibility(duration == 0 || isLive ? View.GONE : View.VISIBLE);
		} else if (isEndDateBlocked) {
			holder.duration.setVisibility(View.VISIBLE);
			holder.setDuration(holder.itemView.getResources().getString(R.string.CONTENT_EXPIRED));
		} else if (isStartDateBlocked) {
			holder.duration.setVisibility(View.VISIBLE);
			holder.setDuration(holder.itemView.getResources().getString(R.string.PLAYBACK_BEGIN_SOON));
		}

		holder.liveIndicator.setVisibility(isLive && isNotBlocked ? View.VISIBLE : View.GONE);

		// With no controller segments, progress is tied to the highlight; otherwise it depends on
		// whether the controller lists this segment.
		boolean isSelected = currentSegmentIndex == position;
		boolean isInController = isSelected;
		if (this.controller != null && !this.controller.getSegments().isEmpty()) {
			isInController = this.controller.getSegments().contains(segment);
		}

		// A segment with both markIn and markOut at zero has no time range, so no progress is
		// drawn.
		if (segment.getMarkIn() == 0 && segment.getMarkOut() == 0) {
			holder.progressBar.setVisibility(View.INVISIBLE);
		} else {
			// Example: markIn 10000, current time 25000 and duration 60000 give progress 15000. A
			// time before markIn is clamped to 0, and one past the end is clamped to 60000.
			long progress = isInController ? getCurrentTime() - segment.getMarkIn() : 0;
			holder.progressBar.setMax((int) duration);
			holder.progressBar.setProgress(Math.min((int) duration, Math.max(0, (int) progress)));
			holder.progressBar.setVisibility(this.controller != null && this.controller.getSegments().contains(segment) ? View.VISIBLE : View.GONE);
		}

		if (isSelected) {
			holder.title.setBackgroundResource(R.color.segment_item_background);
		} else {
			holder.title.setBackgroundResource(R.color.transparent);
		}

		holder.segment = segment;
		holder.darkOverlay.setVisibility(segment.isBlocked() ? View.VISIBLE : View.GONE);
		holder.flag360.setVisibility(segment.is360() ? View.VISIBLE : View.GONE);
		holder.blockReason.setImageResource(PlayerErrorView.getBlockReasonDrawable(segment.getBlockingReason()));

		String accessibilityLabel = holder.itemView.getResources().getString(R.string.ACCESSIBILITY_SEGMENT, segment.getTitle());
		holder.itemView.setContentDescription(accessibilityLabel);
	}

	public void setPlaceHolderResource(int placeHolderResource) {
		this.placeHolderResource = placeHolderResource;
	}

	/**
	 * Resets userProgress, so a new drag starts without a stale seek value.
	 */
	public void setUserChangingProgress(boolean userChangingProgress) {
		this.isUserChangingProgress = userChangingProgress;
		this.userProgress = -1;
	}

	public void setUserProgress(long progress) {
		this.userProgress = progress;
		notifyProgressSegments(progress);
	}

	public void setLetterbox(SRGLetterbox letterbox) {
		this.letterbox = letterbox;
	}

	public void setSegmentClickListener(SegmentClickListener listener) {
		this.listener = listener;
	}

	public void removeSegmentClickListener(SegmentClickListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public void addSegmentChangeListener(SegmentChangeListener segmentChangeListener) {
		segmentChangeListeners.add(segmentChangeListener);
	}

	public void removeSegmentChangeListener(SegmentChangeListener segmentChangeListener) {
		segmentChangeListeners.remove(segmentChangeListener);
	}

	/**
	 * Keeps only displayable segments, treating null as empty, and returns true only when the
	 * result differs from the current list. Resetting the index to -1 makes the next
	 * notifyProgressSegments recompute the highlight whatever the position.
	 */
	public boolean filterSegmentList(List<Segment> newSegments) {
		ArrayList<Segment> displayableSegments = new ArrayList<>();
		if (newSegments != null) {
			for (Segment segment : newSegments) {
				if (segment.isDisplayable()) {
					displayableSegments.add(segment);
				}
			}
		}

		if (!displayableSegments.equals(segments)) {
			segments.clear();
			segments.addAll(displayableSegments);
			currentSegmentIndex = -1;

			if (controller != null) {
				notifyProgressSegments(getDisplayableTime());
			}

			notifyDataSetChanged();

			return true;
		}
		return false;
	}

	/**
	 * The user's seek value while dragging, else the controller position, else -1.
	 */
	private long getDisplayableTime() {
		if (isUserChangingProgress) {
			return userProgress;
		} else {
			return controller != null ? controller.getMediaPosition() : -1;
		}
	}

	@Override
	public long getItemId(int position) {
		return segments.get(position).getIdentifier().hashCode();
	}

	@Override
	public int getItemCount() {
		return segments.size();
	}

	public String getSegmentIdentifier(int position) {
		return segments.get(position).getIdentifier();
	}

	private int getSegmentIndex(long position) {
		if (controller != null) {
			Segment currentSegment = controller.getSegment(position);
			return segments.indexOf(currentSegment);
		}

		return -1;
	}

	public int getCurrentSegmentIndex() {
		return currentSegmentIndex;
	}

	private long getCurrentTime() {
		return currentTime;
	}

	/**
	 * Work is done only when nothing is highlighted, the position moved or the URN changed. If the
	 * index is the same, only that item is rebound so its progress bar moves. If the index
	 * changes, every item is rebound and the listeners are told. Without a letterbox nothing
	 * changes.
	 */
	private void notifyProgressSegments(long position) {
		if (letterbox != null && (currentSegmentIndex == -1 || position != currentTime || !TextUtils.equals(currentUrn, letterbox.getUrn()))) {
			int index = calculateIndex(position);
			if (currentSegmentIndex == index) {
				if (currentTime != position) {
					notifyItemChanged(currentSegmentIndex);
				}
			} else {
				currentSegmentIndex = index;
				notifyDataSetChanged();
				notifySegmentHighlightChanged();
			}
			// Stored after the comparison above, so currentTime still holds the previous position
			// during it.
			currentTime = position;
			currentUrn = letterbox.getUrn();
		}
	}

	/**
	 * Looks up the controller's segment at the position in this list. If it is not found, falls
	 * back to the segment whose identifier equals the letterbox URN. Returns -1 when neither
	 * matches.
	 */
	private int calculateIndex(long position) {
		Segment currentSegment = null;
		if (controller != null) {
			currentSegment = controller.getSegment(position);
		}

		int index = segments.indexOf(currentSegment);
		if (index == -1) {
			index = calculateIndexForChapter();
		}

		return index;
	}

	private int calculateIndexForChapter() {
		String urn = letterbox != null ? letterbox.getUrn() : null;
		int index = -1;
		for (int i = 0; i < segments.size(); i++) {
			if (TextUtils.equals(segments.get(i).getIdentifier(), urn)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void notifySegmentHighlightChanged() {
		for (SegmentChangeListener segmentChangeListener : segmentChangeListeners) {
			// Listeners receive null when no segment is highlighted.
			Segment segment = currentSegmentIndex >= 0 ? segments.get(currentSegmentIndex) : null;
			segmentChangeListener.onSegmentHighlighted(segment);
		}
	}

	public void setMediaPlayerController(SRGMediaPlayerController controller) {
		this.controller = controller;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView thumbnail;
		private ProgressBar progressBar;
		private TextView duration;
		private View flag360;
		private ImageView blockReason;
		private TextView liveIndicator;
		private TextView title;
		private View darkOverlay;

		private Segment segment;
		private float textPadding;

		public String currentThumbnailUrl;

		public ViewHolder(View itemView) {
			super(itemView);

			thumbnail = itemView.findViewById(R.id.item_segment_thumbnail);
			progressBar = itemView.findViewById(R.id.item_segment_progress);
			duration = itemView.findViewById(R.id.item_segment_duration);
			flag360 = itemView.findViewById(R.id.item_segment_360);
			blockReason = itemView.findViewById(R.id.item_segment_blockReason);
			liveIndicator = itemView.findViewById(R.id.item_segment_live);

			title = itemView.findViewById(R.id.item_segment_title);
			darkOverlay = itemView.findViewById(R.id.item_segment_darkener);

			// 8dp converted to pixels, used as padding for the duration text.
			textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, itemView.getResources().getDisplayMetrics());
		}

		void setDuration(CharSequence durationCharSequence) {
			TextViewUtils.setTextIfNotEqual(duration, durationCharSequence, Color.BLACK, Color.WHITE, textPadding);
		}
	}

	private void notifyItemClick(ViewHolder holder) {
		Log.i("DefaultSegmentAdapter", "OnClick :" + holder.getAdapterPosition());

		if (listener != null) {
			// Passes the segment set by the last bind of this holder.
			listener.onSegmentClick(holder.itemView, holder.segment);
		}
	}

	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}

	/**
	 * Starts the polling loop immediately on the handler's thread.
	 */
	public void start() {
		handler.post(this);
	}

	public void stop() {
		// Removes every pending post, which ends the loop begun by start().
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void run() {
		if (controller != null) {
			notifyProgressSegments(getDisplayableTime());
		}
		this.handler.postDelayed(this, PERIODIC_UPDATE_DELAY_MILLIS);
	}
}

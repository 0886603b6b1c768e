/*
 * Backs the feed RecyclerView by laying out an optional onboarding header row, the media elements
 * and an optional trailing load-more row over one list. Adapter positions map to list indexes by
 * subtracting one when the header is shown. getItemViewType picks a row kind, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills it through data binding. Each element
 * row gets a FeedItemActionHandler wired to the presenter. Binding the load-more row asks the
 * presenter for the next page, and recycling a row reports its media URN back to it.
 */
package ch.couleur3.android.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemFeedBinding;
import ch.couleur3.android.databinding.ItemFeedHeaderBinding;
import ch.couleur3.android.databinding.ItemFeedImageBinding;
import ch.couleur3.android.databinding.ItemFeedLiveBinding;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.specialevent.SpecialEvent;
import ch.couleur3.android.specialevent.SpecialEventManager;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by the app component's inject call in the constructor; it stays null until then, and
     * the constructor reads it right after.
     */
    @Inject
    SpecialEventManager specialEventManager;

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int VIEW_LIVE = 0;
    private static final int VIEW_MEDIA = 1;
    private static final int VIEW_IMAGE_URL = 2;
    private static final int VIEW_LOAD_MORE = 3;
    private static final int VIEW_HEADER = 4;

    /**
     * Holds only media elements; header and load-more rows are not stored here, so the list index
     * is the adapter position minus one when a header is shown.
     */
    protected List<C3MediaMetaData> elements = new ArrayList<>();
    private FeedContract.Presenter presenter;

    private SRGLetterboxController liveController;
    private PlayerStateObservable livePlayerStateObservable;
    private PlayerStateObservable mainPlayerStateObservable;
    private ObservableField<Channel> channelObservable;
    /**
     * When true, one extra row after the last element shows the load-more view; only setData
     * changes it.
     */
    private boolean hasMore = false;
    /**
     * Decided once in the constructor from whether an onboarding event exists; later changes to
     * that event neither add nor remove the header row.
     */
    private boolean hasHeader = false;

    protected FeedAdapter(
            Context context,
            FeedContract.Presenter presenter,
            SRGLetterboxController liveController,
            PlayerStateObservable livePlayerStateObservable,
            PlayerStateObservable mainPlayerStateObservable,
            ObservableField<Channel> channelObservable) {
        this.presenter = presenter;
        this.liveController = liveController;
        this.livePlayerStateObservable = livePlayerStateObservable;
        this.mainPlayerStateObservable = mainPlayerStateObservable;
        this.channelObservable = channelObservable;


        // Injection has to run before the hasHeader line below, which reads specialEventManager.
        C3Application.getAppComponent(context).inject(this);
        // Stable ids come from getItemId: element ids, plus reserved values for the header and
        // load-more rows.
        setHasStableIds(true);
        hasHeader = specialEventManager.getOnboardingSpecialEvent() != null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Layouts are inflated with attachToRoot false so RecyclerView attaches each view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_HEADER:
                return new HeaderVH(inflater.inflate(R.layout.item_feed_header, parent, false));
            case VIEW_IMAGE_URL:
                view = inflater.inflate(R.layout.item_feed_image, parent, false);
                return new ViewHolderImageUrl(view);
            case VIEW_MEDIA:
                view = inflater.inflate(R.layout.item_feed, parent, false);
                return new ViewHolderMedia(view);
            case VIEW_LOAD_MORE:
                view = inflater.inflate(R.layout.item_more, parent, false);
                return new MoreVH(view);
            case VIEW_LIVE:
                view = inflater.inflate(R.layout.item_feed_live, parent, false);
                return new ViewHolderLive(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        C3MediaMetaData element;
        // Undo the header offset so position indexes elements; the header and load-more branches
        // never read elements.
        position -= hasHeader() ? 1 : 0;
        switch (holder.getItemViewType()) {
            case VIEW_LIVE:
                element = elements.get(position);
                ((ViewHolderLive) holder).bindData(element);
                break;
            case VIEW_MEDIA:
                element = elements.get(position);
                ((ViewHolderMedia) holder).bindData(element);
                break;
            case VIEW_IMAGE_URL:
                element = elements.get(position);
                ((ViewHolderImageUrl) holder).bindData(element);
                break;
            // Binding this row requests the next page, and each rebind of the same row calls
            // loadMore again.
            case VIEW_LOAD_MORE:
                presenter.loadMore();
                break;
            case VIEW_HEADER:
                ((HeaderVH) holder).bind();
                break;
        }
    }

    /**
     * Example with a header, three elements and hasMore: position 0 is the header, 1 to 3 map to
     * elements 0 to 2, and 4 maps to index 3, which is past the end and gives load-more.
     */
    @Override
    public int getItemViewType(int position) {

        if (hasHeader() && position == 0) {
            return VIEW_HEADER;
        }
        // Only the first element can become the live row; a live video anywhere else is typed by
        // its element type below.
        position -= hasHeader() ? 1 : 0;
        // The size check comes first: an empty list can still show the load-more row.
        if (position == 0 && !elements.isEmpty() && elements.get(0).source.isLiveVideo()) {
            return VIEW_LIVE;
        }
        if (position >= elements.size()) {
            return VIEW_LOAD_MORE;
        }

        Element e = elements.get(position).source;
        switch (e.type) {
            case video:
            case audio:
                return VIEW_MEDIA;
            case image:
            case link:
                return VIEW_IMAGE_URL;
        }
        // Element types other than video, audio, image and link end here and throw.
        throw new IllegalArgumentException("Unknow view type " + e);
    }

    @Override
    public int getItemCount() {
        // Rows are the elements, plus one for load-more, plus one for the header; 3 elements with
        // both extras give 5.
        return (elements != null ? elements.size() : 0) + (hasMore ? 1 : 0) + (hasHeader() ? 1 : 0);
    }

    /**
     * Header and load-more rows get the two largest long values, which an element id taken through
     * intValue cannot reach.
     */
    @Override
    public long getItemId(int position) {
        if(hasHeader() && position == 0) {
            return Long.MAX_VALUE - 1L;
        }
        // Checked after the header, so with a header, hasMore and no elements, position 0 is the
        // header and position 1 the load-more row.
        if (hasMore && position == getItemCount() - 1) {
            return Long.MAX_VALUE;
        } else {
            position -= hasHeader() ? 1 : 0;
            Element element = elements.get(position).source;
            return element.id.intValue();
        }
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen; null empties the feed. Every row is redrawn because no per-item diff is made.
     */
    public void setData(List<C3MediaMetaData> elements, boolean hasMore) {
        this.elements.clear();
        if (elements != null) {
            this.elements.addAll(elements);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Picks the media URN of the recycled row, whichever of the three element holders it is, and
     * reports it to the presenter; header and load-more rows leave it empty and report nothing.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (presenter != null) {
            String mediaUrn = "";
            if (holder instanceof ViewHolderMedia) {
                ViewHolderMedia viewHolderMedia = ((ViewHolderMedia) holder);
                mediaUrn = viewHolderMedia.binding.getElement().source.mediaUrn;
            }
            if (holder instanceof ViewHolderLive) {
                ViewHolderLive viewHolderMedia = ((ViewHolderLive) holder);
                mediaUrn = viewHolderMedia.binding.getElement().source.mediaUrn;
                // Detaches the shared live controller from the recycled view; bindData attaches it
                // again to whichever live row is bound next.
                viewHolderMedia.binding.letterboxView.setLetterboxController(null);
            }

            if (holder instanceof ViewHolderImageUrl) {
                mediaUrn = ((ViewHolderImageUrl) holder).binding.getElement().source.mediaUrn;
            }

            if (!TextUtils.isEmpty(mediaUrn)) {
                presenter.onHolderRecycled(mediaUrn);
            }
        }
    }

    /**
     * Row for image and link elements.
     */
    public class ViewHolderImageUrl extends RecyclerView.ViewHolder {

        private final ItemFeedImageBinding binding;

        ViewHolderImageUrl(View itemView) {
            super(itemView);
            binding = ItemFeedImageBinding.bind(itemView);
            binding.feedImageView.setImageDrawable(null);
        }

        void bindData(C3MediaMetaData element) {
            // indexOf gives the list index, which excludes the header offset, or -1 if the element
            // is absent; equal elements resolve to the first match.
            int position = elements.indexOf(element);
            binding.setElement(element);
            binding.setActionHandler(new FeedItemActionHandler(presenter, position));
            binding.executePendingBindings();
        }

        /**
         * Cancels any pending Glide load into the image view and blanks it so a reused row shows
         * no old picture.
         */
        void recycle() {
            Glide.with(itemView.getContext()).clear(binding.feedImageView);
            binding.feedImageView.setImageDrawable(null);
        }
    }

    /**
     * Row for video and audio elements, bound to the main player's state.
     */
    public class ViewHolderMedia extends RecyclerView.ViewHolder {

        private final ItemFeedBinding binding;

        ViewHolderMedia(View itemView) {
            super(itemView);
            binding = ItemFeedBinding.bind(itemView);
            binding.imageView.setImageDrawable(null);
        }

        void bindData(C3MediaMetaData data) {
            int position = elements.indexOf(data);
            binding.setElement(data);
            binding.setPlayerStateObservable(mainPlayerStateObservable);
            binding.setActionHandler(new FeedItemActionHandler(presenter, position));
            // isAudio comes from parsing the element's media URN, not from the element type.
            binding.setIsAudio(new IlUrn(data.source.mediaUrn).isAudio());
            binding.executePendingBindings();
        }

        void recycle() {
            Glide.with(itemView.getContext())
                    .clear(binding.imageView);
            binding.imageView.setImageDrawable(null);
        }
    }

    /**
     * Row for a live video element in the first slot, showing the channel and both the live and
     * main player states.
     */
    public class ViewHolderLive extends RecyclerView.ViewHolder {

        private final ItemFeedLiveBinding binding;

        ViewHolderLive(View itemView) {
            super(itemView);
            binding = ItemFeedLiveBinding.bind(itemView);
            binding.imageView.setImageDrawable(null);
        }

        void bindData(C3MediaMetaData data) {
            int position = elements.indexOf(data);
            binding.setElement(data);
            binding.setChannel(channelObservable);
            binding.setPlayerStateObservable(livePlayerStateObservable);
            binding.setMainPlayerStateObservable(mainPlayerStateObservable);
            // Fixed audio URN handed to the layout alongside the live video.
            binding.setLiveAudioUrn("urn:rts:audio:3262363");
            // Attaches the one shared live controller to this row's letterbox view; onViewRecycled
            // detaches it.
            binding.letterboxView.setLetterboxController(liveController);
            binding.setActionHandler(new FeedItemActionHandler(presenter, position));
            binding.executePendingBindings();
            // Tells the presenter the live row is on screen; this runs on every bind, and nothing
            // in this adapter passes false.
            presenter.setLiveInWindow(true);
        }

        void recycle() {
            Glide.with(itemView.getContext())
                    .clear(binding.imageView);
            binding.imageView.setImageDrawable(null);
        }
    }

    /**
     * Holder for the load-more row; it binds nothing, and binding it only triggers loadMore.
     */
    public class MoreVH extends RecyclerView.ViewHolder {

        MoreVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row showing the onboarding special event, with the presenter set on its binding.
     */
    public class HeaderVH extends RecyclerView.ViewHolder {
        ItemFeedHeaderBinding binding;
        public HeaderVH(View itemView) {
            super(itemView);

            binding = ItemFeedHeaderBinding.bind(itemView);
        }

        /**
         * Reads the event again at each bind, so it may differ from the one seen when hasHeader
         * was set, and it is null if the event is gone.
         */
        public void bind() {
            SpecialEvent event = specialEventManager.getOnboardingSpecialEvent();
            binding.setEvent(event);
            binding.setPresenter(presenter);
            binding.executePendingBindings();
        }
    }

    private boolean hasHeader() {
        return hasHeader;
    }

}

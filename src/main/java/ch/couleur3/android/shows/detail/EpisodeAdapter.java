/*
 * Shows one program's episodes in a RecyclerView. When chapters exist, it lays them out as a
 * header row, chapter rows, an integral row and a footer, followed by the remaining episodes, with
 * an optional last row that asks the presenter for more. setData copies the merged list from
 * EpisodeList into itemList. getItemViewType maps each position to a row kind, and getItem maps it
 * back to an itemList index, skipping the footer. Row holders wire each item into its data-binding
 * layout along with a presenter-backed click handler, the shared PlayerStateObservable and the
 * chapter color.
 */
package ch.couleur3.android.shows.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.BR;
import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemEpisodeBinding;
import ch.couleur3.android.databinding.ItemEpisodeChapterBinding;
import ch.couleur3.android.databinding.ItemEpisodeFooterBinding;
import ch.couleur3.android.databinding.ItemEpisodeHeaderBinding;
import ch.couleur3.android.databinding.ItemEpisodeIntegralBinding;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.utils.PlayerStateObservable;

import java.util.ArrayList;

public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders; onCreateViewHolder throws for any code it has no case for.
     */
    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_MORE = 1;
    private static final int TYPE_CHAPTER = 2;
    private static final int TYPE_HEADER = 3;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_INTEGRAL = 5;
    private EpisodesListContract.Presenter presenter;
    /**
     * Set only by setData and read by getItemCount, getItemViewType and getItem, so setData must
     * run before the list is laid out.
     */
    private EpisodeList episodeList;
    /**
     * Rows as produced by EpisodeList.appendAllTo: with chapters, the first episode, then every
     * chapter, then the other episodes; it has no entry for the footer or the more row.
     */
    private ArrayList<C3MediaMetaData> itemList = new ArrayList<>();
    /**
     * When true, one TYPE_MORE row is counted after all items.
     */
    private boolean hasMore;
    private PlayerStateObservable playerStateObservable;
    /**
     * Passed to the header and footer bindings; setChapterColor rebinds every row when it changes.
     */
    private int chapterColor;


    protected EpisodeAdapter(EpisodesListContract.Presenter presenter, PlayerStateObservable playerStateObservable, int chapterColor) {
        this.presenter = presenter;
        this.playerStateObservable = playerStateObservable;
        hasMore = false;
        this.chapterColor = chapterColor;
        // Ids come from getItemId, which lets the RecyclerView match rows across
        // notifyDataSetChanged calls.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        switch (viewType) {
            case TYPE_MEDIA:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_episode, parent, false);
                vh = new EpisodeAdapter.ViewHolder(v);
                break;
            case TYPE_MORE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_more, parent, false);
                vh = new EpisodeAdapter.MoreVH(v);
                break;
            case TYPE_CHAPTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_episode_chapter, parent, false);
                vh = new EpisodeAdapter.ChapterVH(v);
                break;
            case TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_episode_header, parent, false);
                vh = new EpisodeAdapter.HeaderVH(v);
                break;
            case TYPE_FOOTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_episode_footer, parent, false);
                vh = new EpisodeAdapter.FooterVH(v);
                break;
            case TYPE_INTEGRAL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_episode_integral, parent, false);
                vh = new EpisodeAdapter.IntegralVH(v);
                break;
            default:
                throw new IllegalArgumentException("Unexpected type: " + viewType);
        }
        return vh;
    }

    /**
     * Every row except the footer and the more row binds the item that getItem resolves for its
     * position. Binding the more row is the paging trigger: each time it is bound,
     * presenter.loadMore runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        C3MediaMetaData media;
        switch (holder.getItemViewType()) {
            case TYPE_MEDIA:
                media = getItem(position);
                ((ViewHolder) holder).bind(media);
                break;
            case TYPE_CHAPTER:
                media = getItem(position);
                ((ChapterVH) holder).bind(media);
                break;
            case TYPE_HEADER:
                media = getItem(position);
                ((HeaderVH) holder).bind(media);
                break;
            case TYPE_INTEGRAL:
                media = getItem(position);
                ((IntegralVH) holder).bind(media);
                break;
            case TYPE_FOOTER:
                ((FooterVH) holder).bind();
                break;
            case TYPE_MORE:
                presenter.loadMore();
                break;
        }
    }

    /**
     * Maps an adapter position to an itemList index. With chapters, positions past the footer
     * (chapterCount + 1) move down by one because the footer has no item. A position still at or
     * past the list size then moves down one more. Example with itemList [e0, c0, c1, e1, e2]: 0
     * gives e0, 2 gives c1, 4 becomes 3 and gives e1, and 5 becomes 4 and gives e2.
     */
    public C3MediaMetaData getItem(int position) {
        if (episodeList.hasChapters() && position > (episodeList.getChapterCount() + 1)) {
            position--;
        }
        if (position >= itemList.size()) {
            position--;
        }
        return itemList.get(position);
    }

    @Override
    public int getItemCount() {
        // The chapter layout adds one row, the footer. Example: three episodes and two chapters
        // give 5 + 1 = 6 rows, or 7 with the more row.
        int itemCount =itemList != null ? itemList.size() + (episodeList.hasChapters() ? 1 : 0) : 0;
        return itemCount + (hasMore ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The more row and the footer take ids above any int. source.id is an int, since
        // EpisodeList stores it in a list of Integer, so neither id can equal an item's id.
        if (getItemViewType(position) == TYPE_MORE && hasMore) {
            return Long.MAX_VALUE;
        }
        // The footer has no item of its own; getItem would give it the id of the next row's item.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return Long.MAX_VALUE - 1;
        }
        return getItem(position).source.id;
    }

    /**
     * With chapters, the header is at 0, chapter rows run from 1 to chapterCount - 1, the integral
     * row is at chapterCount and the footer at chapterCount + 1. Episodes follow up to
     * itemList.size(), then the more row. Example with [e0, c0, c1, e1, e2]: 0 header, 1 chapter,
     * 2 integral (bound to c1, the last chapter), 3 footer, 4 and 5 media, 6 more. Without
     * chapters, each itemList index is a media row.
     */
    @Override
    public int getItemViewType(int position) {
        if (episodeList.hasChapters()) {
            if (position == 0)
                return TYPE_HEADER;
            if (position < episodeList.getChapterCount())
                return TYPE_CHAPTER;
            if (position == episodeList.getChapterCount())
                return TYPE_INTEGRAL;
            if (position == episodeList.getChapterCount() + 1)
                return TYPE_FOOTER;
            if (position < itemList.size() + 1) {
                return TYPE_MEDIA;
            }
        } else {
            if (position < itemList.size()) {
                return TYPE_MEDIA;
            }
        }
        // Reached only for the position after the last item, which getItemCount counts only when
        // hasMore is true.
        return TYPE_MORE;
    }

    /**
     * Clears itemList first, because appendAllTo adds to its target rather than replacing it.
     */
    public void setData(EpisodeList episodeList, boolean hasMore) {
        this.episodeList = episodeList;
        itemList.clear();
        episodeList.appendAllTo(itemList);
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so the header and footer pick up the new color.
     */
    public void setChapterColor(int chapterColor) {
        this.chapterColor = chapterColor;
        notifyDataSetChanged();
    }

    /**
     * Row for a regular episode; ChapterVH and IntegralVH bind the same three variables into their
     * own layouts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemEpisodeBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = ItemEpisodeBinding.bind(itemView);
        }

        public void bind(C3MediaMetaData episode) {
            // Episode and chapter rows are tagged FALSE under R.id.no_divider, while header,
            // integral and footer rows are tagged TRUE.
            itemView.setTag(R.id.no_divider, Boolean.FALSE);
            binding.setEpisode(episode);
            // A new handler is made on each bind; it only forwards clicks to the shared presenter.
            binding.setActionHandler(new EpisodeItemActionHandler(presenter));
            binding.setPlayerStateObservable(playerStateObservable);
            // Applies the bindings now instead of on the next frame, so the row has its content
            // when it is measured.
            binding.executePendingBindings();
        }
    }

    public class ChapterVH extends RecyclerView.ViewHolder {
        private final ItemEpisodeChapterBinding binding;

        public ChapterVH(View itemView) {
            super(itemView);
            binding = ItemEpisodeChapterBinding.bind(itemView);
        }

        public void bind(C3MediaMetaData chapter) {
            itemView.setTag(R.id.no_divider, Boolean.FALSE);
            binding.setEpisode(chapter);
            binding.setActionHandler(new EpisodeItemActionHandler(presenter));
            binding.setPlayerStateObservable(playerStateObservable);
            binding.executePendingBindings();
        }
    }

    /**
     * Holds no data; binding it is what calls presenter.loadMore in onBindViewHolder.
     */
    public class MoreVH extends RecyclerView.ViewHolder {
        public MoreVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the first episode with the chapter color; unlike the other item rows it gets no click
     * handler or player state.
     */
    public class HeaderVH extends RecyclerView.ViewHolder {
        private final ItemEpisodeHeaderBinding binding;

        public HeaderVH(View itemView) {
            super(itemView);
            binding = ItemEpisodeHeaderBinding.bind(itemView);
        }

        public void bind(C3MediaMetaData header) {
            itemView.setTag(R.id.no_divider, Boolean.TRUE);
            binding.setEpisode(header);
            // binding variable id of the chapter color
            binding.setVariable(BR.chapterColor, chapterColor);
            binding.executePendingBindings();
        }
    }

    /**
     * Bound to itemList[chapterCount], which is the last chapter.
     */
    public class IntegralVH extends RecyclerView.ViewHolder {
        private final ItemEpisodeIntegralBinding binding;

        public IntegralVH(View itemView) {
            super(itemView);
            binding = ItemEpisodeIntegralBinding.bind(itemView);
        }

        public void bind(C3MediaMetaData integral) {
            itemView.setTag(R.id.no_divider, Boolean.TRUE);
            binding.setEpisode(integral);
            binding.setActionHandler(new EpisodeItemActionHandler(presenter));
            binding.setPlayerStateObservable(playerStateObservable);
            binding.executePendingBindings();
        }
    }

    /**
     * Binds no item, only the chapter color, and closes the chapter block before the remaining
     * episodes.
     */
    public class FooterVH extends RecyclerView.ViewHolder {
        private ItemEpisodeFooterBinding binding;

        public FooterVH(View itemView) {
            super(itemView);
            binding = ItemEpisodeFooterBinding.bind(itemView);
        }

        public void bind() {
            itemView.setTag(R.id.no_divider, Boolean.TRUE);
            // binding variable id of the chapter color
            binding.setVariable(BR.chapterColor, chapterColor);
            binding.executePendingBindings();
        }
    }
}

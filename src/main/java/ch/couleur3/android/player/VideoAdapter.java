/*
 * Feeds a recycler list with one thumbnail row per episode of a PlayInfo, marking the row at the
 * playing position. The constructor and changePlayInfo rebuild every row from the episode list,
 * while updatePlayingPosition only flips each row's playing flag and redraws. Thumbnail clicks
 * travel from the row to this adapter and on to the VideoAdapterListener.
 */
package ch.couleur3.android.player;

import androidx.fragment.app.FragmentManager;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.srg.srgmediaplayer.fragment.SRGLetterbox;

import fr.arnaudguyon.recycler.RecyclerAdapter;
import fr.arnaudguyon.recycler.RecyclerHolder;
import fr.arnaudguyon.recycler.RecyclerItem;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerAdapter implements VideoItems.ThumbnailItem.ThumbnailListener {

    public interface VideoAdapterListener {
        /**
         * This adapter ignores the boolean result.
         */
        boolean onThumbnailClicked(Element tvEpisode, int position);
    }

    private PlayInfo playInfo;
    private final C3ServiceMetaDataProvider c3ServiceMetaDataProvider;
    private final VideoAdapterListener listener;
    private final FragmentManager manager;
    /**
     * Index in the episode list of the playing episode; a value outside the list, such as -1,
     * marks no row.
     */
    private int playingPosition;
    private final SRGLetterbox.Listener letterBoxListener;

    public VideoAdapter(PlayInfo playInfo, C3ServiceMetaDataProvider c3ServiceMetaDataProvider, VideoAdapterListener listener, FragmentManager manager, int playingPosition, SRGLetterbox.Listener letterboxListener) {
        this.playInfo = playInfo;
        this.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
        this.listener = listener;
        this.manager = manager;
        this.playingPosition = playingPosition;
        this.letterBoxListener = letterboxListener;
        addAllItems();
    }

    @Override
    protected Class<? extends RecyclerHolder> getHolderClassForViewType(int viewType) {
        // Only thumbnail rows exist. Their view type is the layout resource id, and any other type
        // is rejected.
        if (viewType == VideoItems.THUMBNAIL_ID) {
            return VideoItems.ThumbnailItem.Holder.class;
        }
        throw new IllegalStateException("VideoAdapter: Unknown view type " + viewType);
    }

    /**
     * Updates the item to show either as playing or not
     *
     * @param playingPosition The currently playing position
     */
    public void updatePlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        int count = getItemCount();
        // The flags are changed on the existing items rather than rebuilding them.
        // notifyDataSetChanged then makes the list rebind every row so the overlays match the new
        // flags.
        for (int i = 0; i < count; i++) {
            RecyclerItem recyclerItem = getItem(i);
            if (recyclerItem instanceof VideoItems.ThumbnailItem) {
                ((VideoItems.ThumbnailItem) recyclerItem).updateIsPlaying(i == playingPosition);
            }
        }
        notifyDataSetChanged();
    }

    public void changePlayInfo(PlayInfo newPlayInfo) {
        playInfo = newPlayInfo;
        // The rows are rebuilt with the stored playingPosition, which is not reset for the new
        // episodes.
        addAllItems();
        notifyDataSetChanged();
    }

    private void addAllItems() {
        // Clearing first keeps a rebuild from appending to the old rows; a null episode list
        // leaves the adapter empty.
        clear();
        ArrayList<Element> videoList = playInfo.getEpisodes();
        if (videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                Element element = videoList.get(i);
                boolean isPlaying = i == playingPosition;
                // Each item gets the thumbnail URL that the metadata provider resolves from the
                // episode's image URL.
                String url = c3ServiceMetaDataProvider.getThumbnailUrl(element.imageUrl);
                final VideoItems.ThumbnailItem item = new VideoItems.ThumbnailItem(element, url, isPlaying, this);
                addItem(item);
            }
        }
    }

    @Override
    public void onThumbnailClicked(Element tvEpisode, int position) {
        listener.onThumbnailClicked(tvEpisode, position);
    }
}

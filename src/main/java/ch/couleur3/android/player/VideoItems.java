/*
 * Defines the recycler items for the episode thumbnail list: a base item holding one episode, and
 * a thumbnail item that binds that episode's image, title, lead and playing state into a view
 * holder. VideoAdapter creates the items and toggles their playing flag. updateView applies the
 * flag to the row, and a click on a row not marked as playing is passed to the listener with the
 * row's position.
 */
package ch.couleur3.android.player;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.Element;

import com.bumptech.glide.Glide;

import fr.arnaudguyon.recycler.RecyclerHolder;
import fr.arnaudguyon.recycler.RecyclerItem;

public abstract class VideoItems extends RecyclerItem {

    /**
     * The layout resource id doubles as the view type, which VideoAdapter maps to Holder.
     */
    static final int THUMBNAIL_ID = R.layout.thumbnail_item;

    final Element episode;


    public VideoItems(Element episode) {
        this.episode = episode;
    }

    public static class ThumbnailItem extends VideoItems {

        public interface ThumbnailListener {
            void onThumbnailClicked(Element tvEpisode, int position);
        }

        String imageURL;
        final ThumbnailListener listener;
        boolean isPlaying;

        public ThumbnailItem(Element element, String imageURL, boolean isPlaying, ThumbnailListener listener) {
            super(element);
            this.listener = listener;
            this.isPlaying = isPlaying;
            this.imageURL = imageURL;
        }

        public void updateIsPlaying(boolean isPlaying) {
            this.isPlaying = isPlaying;
        }

        @Override
        public void updateView(final RecyclerHolder holder, final int position) {
            Context context = holder.getContext();
            Holder thumbnailViewHolder = (Holder) holder;
            // Glide loads the image into the holder's image view. Holders are reused, so each bind
            // loads the URL of the item now shown.
            Glide.with(context)
                    .load(imageURL)
                    .into(thumbnailViewHolder.thumbnail_image);
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isPlaying is read from the item at click time, so a flag changed by
                    // updateIsPlaying applies even before the row is redrawn. The position is the
                    // one given at the last bind.
                    if (!isPlaying) {                   //  don't reload episode currently playing
                        listener.onThumbnailClicked(episode, position);
                    }
                }
            });
            thumbnailViewHolder.titleView.setText(episode.title);
            thumbnailViewHolder.descriptionView.setText(episode.lead);
            // Playing rows show the overlay and hide the play icon, and other rows do the reverse.
            // Both are set on every bind because holders are reused.
            thumbnailViewHolder.nowPlayingOverlay.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            if (isPlaying) {    // Show the player icon only if not playing
                thumbnailViewHolder.playButton.setVisibility(View.GONE);
            } else {
                thumbnailViewHolder.playButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getViewResId() {
            return THUMBNAIL_ID;
        }

        public static class Holder extends RecyclerHolder {

            private AppCompatImageView thumbnail_image;
            private AppCompatTextView titleView;
            private AppCompatTextView descriptionView;
            private View nowPlayingOverlay;
            private View playButton;

            /**
             * The views are looked up once, when the holder is created, and reused on every later
             * bind.
             */
            public Holder(View itemView) {
                super(itemView);
                thumbnail_image = (AppCompatImageView) itemView.findViewById(R.id.thumbnail_image);
                descriptionView = (AppCompatTextView) itemView.findViewById(R.id.descriptionView);
                titleView = (AppCompatTextView) itemView.findViewById(R.id.titleView);
                nowPlayingOverlay = itemView.findViewById((R.id.nowPlayingOverlay));
                playButton = itemView.findViewById(R.id.playButton);
            }
        }
    }
}

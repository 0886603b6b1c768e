/*
 * Shows a list of ShowItem in a RecyclerView, inflating item_show rows and binding each one
 * through ItemShowBinding with a new ShowItemActionHandler for the presenter. setShows replaces
 * the whole list and refreshes every row. ViewHolder also binds its image views with ButterKnife
 * to compute a parallax offset.
 */
package ch.couleur3.android.shows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemShowBinding;

import java.util.List;

public class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ViewHolder> {
    private List<ShowItem> shows;
    private ShowsContract.Presenter presenter;
    public ShowsAdapter(ShowsContract.Presenter presenter) {
        this.presenter = presenter;
        // Stable ids come from getItemId, so show ids must be unique within the list for rows to
        // be matched correctly.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only called for positions below getItemCount, which stays 0 until setShows provides a
        // list, so shows is set by the time this runs.
        ShowItem item = shows.get(position);
        holder.binding.setShowItem(item);
        holder.binding.setActionHandler(new ShowItemActionHandler(presenter));
        holder.binding.executePendingBindings();
    }

    public void removeFromFavorites(ShowItem item) {

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return shows.get(position).getShowId();
    }

    @Override
    public int getItemCount() {
        // A null list, before setShows is called, counts as empty.
        return shows != null ? shows.size() : 0;
    }

    public void setShows(List<ShowItem> shows) {
        // The list is kept by reference, not copied, and every row is rebound.
        this.shows = shows;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemShowBinding binding;

        @BindView(R.id.show_image_container)
        View imageContainer;
        @BindView(R.id.show_image)
        ImageView imageShow;
        @BindView(R.id.favorite_image)
        ImageView favorite_image;

        public ViewHolder(View v) {
            super(v);
            binding = ItemShowBinding.bind(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Moves the image inside its container by a share of the extra image height. With a
         * container height of 200, an image height of 300, scroll 0 and item y 100: offset is 100,
         * imageScroll is (200+0)-(100+200) = -100, the ratio is -0.5, so the image is placed at y
         * 50; at item y 0 it sits at 0. It uses measured heights, so the views must already be
         * laid out.
         */
        public void updateParallax(int scroll) {
            float imageHeight = imageContainer.getMeasuredHeight();
            float imageContentHeight = imageShow.getMeasuredHeight();
            float imageOffset = imageContentHeight-imageHeight;
            float imageScroll = (imageHeight + scroll) - (itemView.getY() + imageHeight);
            float parallaxRatio = imageScroll / (imageHeight + scroll);
            float translation = -parallaxRatio * imageOffset;
            imageShow.setY(translation);
        }

    }
}

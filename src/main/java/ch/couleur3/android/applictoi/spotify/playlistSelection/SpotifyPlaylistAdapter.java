/*
 * Shows a grid of selectable playlists in a RecyclerView. Each row is inflated from a layout and
 * gets its playlist and a shared click handler through data binding. Glide then loads the
 * playlist's image from its image URL into the row's image view. The list and the handler are
 * supplied together through setListPlaylist, and until that first call the adapter reports no
 * items.
 */
package ch.couleur3.android.applictoi.spotify.playlistSelection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemSpotifyPlaylistBinding;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;

import com.bumptech.glide.Glide;

import java.util.List;

public class SpotifyPlaylistAdapter extends RecyclerView.Adapter<SpotifyPlaylistAdapter.ViewHolder> {

    private List<C3SelectablePlaylist> listPlaylist;
    private SpotifyPlaylistHandler actionHandler;


    /**
     * Replaces both the list and the handler and redraws every row; the list reference is kept as
     * given, so later changes to it show only after another notify.
     */
    public void setListPlaylist(List<C3SelectablePlaylist> listPlaylist, SpotifyPlaylistHandler actionHandler) {
        this.listPlaylist = listPlaylist;
        this.actionHandler = actionHandler;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_spotify_playlist, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final C3SelectablePlaylist selectablePlaylist = listPlaylist.get(position);
        holder.binding.setPlaylist(selectablePlaylist);
        holder.binding.setPlaylisthandler(actionHandler);
        // Applies the bound values at once rather than on the next frame, so a recycled row does
        // not briefly show the previous playlist.
        holder.binding.executePendingBindings();

        Glide.with(holder.imageView.getContext())
                .load(selectablePlaylist.imageUrl)
                .centerCrop()
                .into(holder.imageView);
    }


    @Override
    public int getItemCount() {
        // Zero while no list has been set, so the grid can be attached before any data arrives.
        return listPlaylist != null ? listPlaylist.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemSpotifyPlaylistBinding binding;
        private final AppCompatImageView imageView;


        public ViewHolder(View view) {
            super(view);

            // The row is wrapped in its generated binding for text and click wiring, while the
            // image view is looked up separately for Glide.
            binding = ItemSpotifyPlaylistBinding.bind(view);

            ButterKnife.bind(this, view);
            imageView = view.findViewById(R.id.track_image);
        }
    }
}

/*
 * Feeds the tracks of one playlist to a RecyclerView, one data-bound row per track. Each row
 * receives the shared action handler, its position and its track, so a tap reaches the presenter
 * with an index into the track list. The playlist's track list must be non-null while the adapter
 * is attached.
 */
package ch.couleur3.android.applictoi.spotify.trackSelection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemTrackSelectorBinding;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.C3SelectableTrack;

public class SelectableTrackAdapter extends RecyclerView.Adapter<SelectableTrackAdapter.TrackSelectionVH> {

    private C3SelectablePlaylist playlist;
    private SelectableTrackActionHandler actionHandler;

    public SelectableTrackAdapter(C3SelectablePlaylist playlist, SelectableTrackActionHandler actionHandler) {
        this.playlist = playlist;
        this.actionHandler = actionHandler;
    }

    @Override
    public TrackSelectionVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_track_selector, parent, false);
        return new TrackSelectionVH(view);
    }

    @Override
    public void onBindViewHolder(TrackSelectionVH viewHolder, int position) {
        // The position given to the row is the same index the presenter later uses on the stored
        // track list.
        C3SelectableTrack userTrack = playlist.tracks.get(position);
        viewHolder.binding.setActionHandler(actionHandler);
        viewHolder.binding.setPosition(position);
        viewHolder.binding.setUserTrack(userTrack);
        // Applies the bindings now rather than on the next frame, so a recycled row never shows
        // the previous track's data.
        viewHolder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return playlist.tracks.size();
    }

    public class TrackSelectionVH extends RecyclerView.ViewHolder {

        private final ItemTrackSelectorBinding binding;

        public TrackSelectionVH(View itemView) {
            super(itemView);
            binding = ItemTrackSelectorBinding.bind(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Feeds a RecyclerView with one row per user track, followed by a single trailing row for adding a
 * track. The row type is the layout resource id chosen in getItemViewType: onCreateViewHolder uses
 * it to pick what to inflate, and onBindViewHolder uses it to decide how to bind. Both row kinds
 * get a fresh action handler that forwards clicks to the presenter given to the constructor.
 * setUserTracks replaces the whole list.
 */
package ch.couleur3.android.applictoi.manual;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemAddUserTrackBinding;
import ch.couleur3.android.databinding.ItemUserTrackBinding;
import ch.couleur3.android.repository.model.C3UserTrack;

import java.util.List;

public class ApplicToiManualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setUserTracks is called; getItemCount then reports only the add row.
     */
    private List<C3UserTrack> userTracks;
    private ApplicToiManualContract.Presenter presenter;

    public ApplicToiManualAdapter(@NonNull ApplicToiManualContract.Presenter presenter) {
        this.presenter = presenter;
        setHasStableIds(false);
    }

    public void setUserTracks(List<C3UserTrack> userTracks) {
        this.userTracks = userTracks;
        // No per-item changes are reported, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            // The viewType values are the layout ids returned by getItemViewType, so switching on
            // them selects the layout directly.
            case R.layout.item_user_track:
                v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_user_track, parent, false);

                return new TrackViewHolder(v);
            case R.layout.item_add_user_track:
                v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_add_user_track, parent, false);

                return new AddTrackViewHolder(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case R.layout.item_add_user_track:
                AddTrackViewHolder addTrackViewHolder = (AddTrackViewHolder) holder;
                addTrackViewHolder.binding.setActionHandler(new UserTrackItemActionHandler(presenter));
                addTrackViewHolder.binding.executePendingBindings();
                break;
            case R.layout.item_user_track:
                TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
                // Position indexes the list directly because the add row sits after all tracks;
                // with 3 tracks, positions 0 to 2 map to list entries 0 to 2.
                trackViewHolder.binding.setUserTrack(userTracks.get(position));
                trackViewHolder.binding.setActionHandler(new UserTrackItemActionHandler(presenter));
                trackViewHolder.binding.executePendingBindings();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row at the end for the "add track" item
        return userTracks != null ? userTracks.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add row: with 3 tracks the count is 4, so position 3 gets
        // item_add_user_track and positions 0 to 2 get item_user_track. With no list the count is
        // 1, and position 0 is the add row.
        return position == getItemCount() - 1 ? R.layout.item_add_user_track : R.layout.item_user_track;
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder {
        private final ItemUserTrackBinding binding;

        @BindView(R.id.user_track_image)
        ImageView image;
        @BindView(R.id.user_track_title)
        TextView title;
        @BindView(R.id.user_track_artist)
        TextView artist;

        public TrackViewHolder(View itemView) {
            super(itemView);
            // The same item view is attached both to its data binding, which onBindViewHolder
            // uses, and to the view fields filled by ButterKnife.
            binding = ItemUserTrackBinding.bind(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class AddTrackViewHolder extends RecyclerView.ViewHolder {
        private final ItemAddUserTrackBinding binding;

        public AddTrackViewHolder(View itemView) {
            super(itemView);
            binding = ItemAddUserTrackBinding.bind(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

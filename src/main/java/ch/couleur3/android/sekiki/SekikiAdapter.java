/*
 * RecyclerView adapter that shows tracks through data binding on the item_sekiki layout. It keeps
 * its own list, which setData replaces as a whole. One SekikiActionHandler is shared by every row
 * and forwards long presses to the presenter passed to the constructor.
 */
package ch.couleur3.android.sekiki;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemSekikiBinding;
import ch.couleur3.android.repository.model.SekikiTrack;

import java.util.ArrayList;
import java.util.List;

public class SekikiAdapter extends RecyclerView.Adapter<SekikiAdapter.SekikiViewHolder> {

    /**
     * Owned by the adapter: setData copies the elements in, so later changes to the caller's list
     * are not seen here.
     */
    private final List<SekikiTrack> sekikiTracks = new ArrayList<>(10);
    private final SekikiActionHandler actionHandler;

    public SekikiAdapter(SekikiContract.Presenter presenter) {
        this.actionHandler = new SekikiActionHandler(presenter);
    }

    public void setData(List<SekikiTrack> sekikiTracks) {
        this.sekikiTracks.clear();
        this.sekikiTracks.addAll(sekikiTracks);
        // Refreshes every row because no diff is computed, and an empty list clears the view.
        notifyDataSetChanged();
    }

    @Override
    public SekikiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sekiki, parent, false);
        return new SekikiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SekikiViewHolder holder, int position) {
        holder.bindData(sekikiTracks.get(position));
    }

    @Override
    public int getItemCount() {
        return sekikiTracks.size();
    }

    class SekikiViewHolder extends RecyclerView.ViewHolder {

        ItemSekikiBinding binding;

        public SekikiViewHolder(View view) {
            super(view);

            binding = ItemSekikiBinding.bind(view);

            // The listener reads the track from the binding at press time, so after the row is
            // rebound to another position it copies the newly bound track. Returning true consumes
            // the long press.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    actionHandler.longPress(binding.getSekikiTrack());
                    return true;
                }
            });

        }

        public void bindData(SekikiTrack data) {
            binding.setSekikiTrack(data);
            binding.setActionHandler(actionHandler);
            // Applies the bindings right away instead of on the next frame, so the row shows the
            // new track before it is drawn.
            binding.executePendingBindings();
        }
    }

}

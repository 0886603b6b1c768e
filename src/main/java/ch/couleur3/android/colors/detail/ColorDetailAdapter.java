/*
 * Backs a RecyclerView with a media list that appears endless. The item count is a very large
 * whole multiple of the list size, and each adapter position maps to a model index by modulo.
 * setData returns a start position near the middle, aligned on the first element, so the user can
 * scroll both ways. Rows are bound through data binding to the media item, a selected-element
 * observable shared by all rows, the player state, and an action handler that forwards to the
 * presenter.
 */
package ch.couleur3.android.colors.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemMediaElementBinding;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.repository.model.metadata.C3MediaPlaylist;
import ch.couleur3.android.utils.PlaylistPlayerSateObservable;

import java.util.ArrayList;
import java.util.List;

public class ColorDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ColorDetailContract.Presenter presenter;
    private PlaylistPlayerSateObservable playerStateObservable;
    /**
     * A single observable shared by every bound row, so changing it through setSelectedElement
     * updates all visible rows at once.
     */
    private ObservableField<C3MediaMetaData> selectedElement;

    /**
     * Model elements; the adapter repeats them to emulate an "infinite" list.
     *
     */
    protected List<C3MediaMetaData> media;

    // Last bound view position
    private int lastPosition = -1;

    protected ColorDetailAdapter(ColorDetailContract.Presenter presenter, PlaylistPlayerSateObservable playerStateObservable) {
        this.presenter = presenter;
        this.playerStateObservable = playerStateObservable;
        media = new ArrayList<>(50);
        setHasStableIds(false);
        // Starts with a placeholder built from an empty Element, so bindings never receive a null
        // current element.
        selectedElement = new ObservableField<>(new C3MediaMetaData(new Element(), "", "")) ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_element, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // loadAnimation only records the position; no animation is started.
        loadAnimation(holder, position);

        final int position1 = viewPositionToModelPosition(position);
        C3MediaMetaData colorsModel = media.get(position1);

        ViewHolder h = (ViewHolder) holder;
        h.binding.setMedia(colorsModel);
        h.binding.setCurrent(selectedElement);
        h.binding.setActionHandler(new ColorItemActionHandler(presenter));
        h.binding.setPlayerStateObservable(playerStateObservable);
        // The adapter position, not the model index, is passed to the binding; copies of the same
        // media at different positions stay distinct.
        h.binding.setPosition(position);
        h.binding.executePendingBindings();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Example: with 3 items, position 7 gives 7 % 3 = 1. Math.max turns a negative remainder from
     * a negative position into 0. An empty list would divide by zero here, which is why
     * getItemCount returns 0 in that case.
     */
    public int viewPositionToModelPosition(int position) {
        return Math.max(position % media.size(), 0);
    }

    @Override
    public int getItemCount() {
        // For 3 items, 2147483647 % 3 = 1, so the count is 2147483646, an exact number of cycles
        // whose last position maps to index 2.
        return media.size() > 0 ? modSize(Integer.MAX_VALUE, media.size()) : 0;
    }

    public C3MediaMetaData getItemByPosition(final int position) {
        final int position1 = viewPositionToModelPosition(position);
        if (position1 < 0 || position1 >= media.size()) {
            throw new IllegalArgumentException("Invalide position = " + position1);
        }
        return media.get(position1);
    }

    public C3MediaMetaData getItemByUrn(String urn) {
        for (C3MediaMetaData c3MediaMetaData : media) {
            // The URN match ignores case and the first match is returned; null means no element
            // has that URN.
            int i = String.CASE_INSENSITIVE_ORDER.compare(c3MediaMetaData.source.mediaUrn, urn);
            if (i == 0) {
                return c3MediaMetaData;
            }
        }
        return null;
    }

    /**
     *
     * @param currentAdapterPosition
     *            the current position in the adapter
     * @param dstMedia
     *            the target media element
     * @return the position of the targeted media element after the specified
     *         position.
     */
    public int positionForMediaAfter(int currentAdapterPosition, C3MediaMetaData dstMedia) {

        // Example with 5 items: from adapter position 12 (model 2) to the element at index 0, the
        // index becomes 0 + 5 = 5 and the shift is 3, giving position 15, which maps to 0. The
        // result is then capped at the last position.
        final int currentModelPosition = viewPositionToModelPosition(currentAdapterPosition);
        int dstModePosition = media.indexOf(dstMedia);
        // normalise précision des elements est relative à la position de l'adapter dans le modulo.
        if (dstModePosition < currentModelPosition) {
            dstModePosition += media.size();
        }

        int shift = dstModePosition - currentModelPosition;
        // The result is capped at the last position.
        return Math.min(currentAdapterPosition + shift, getItemCount() - 1);
    }

    /**
     *
     * @param currentAdapterPosition
     *            the current position in the adapter
     * @param dstMedia
     *            the target media element
     * @return the position of the targeted media element before the specified
     *         position.
     */
    public int positionForMediaBefore(int currentAdapterPosition, C3MediaMetaData dstMedia) {

        // Example with 5 items: from adapter position 12 (model 2) to the element at index 4, the
        // index becomes 4 - 5 = -1 and the shift is 3, giving position 9, which maps to 4.
        final int currentModelPosition = viewPositionToModelPosition(currentAdapterPosition);
        int dstModePosition = media.indexOf(dstMedia);
        // normalise précision des elements est relative à la position de l'adapter dans le modulo.
        if (dstModePosition > currentModelPosition) {
            dstModePosition-= (media.size());
        }

        int shift = currentModelPosition- dstModePosition;
        return currentAdapterPosition - shift;
    }

    /**
     * A null playlist or null element list leaves the adapter empty and returns 0. Otherwise, with
     * 3 items, the middle is 2147483646 / 2 = 1073741823; that position already maps to index 0,
     * so it is returned unchanged.
     */
    public int setData(C3MediaPlaylist media) {
        this.media.clear();
        if (media != null && media.elements != null) {
            this.media.addAll(media.elements);
        }

        notifyDataSetChanged();
        if (!this.media.isEmpty()) {
            int firstPosition = modSize(Integer.MAX_VALUE, this.media.size()) / 2;
            firstPosition = positionForMediaBefore(firstPosition, this.media.get(0));
            return firstPosition;
        } else {
            return 0;
        }
    }

    /**
     * ObservableField.set does not notify when the same object is set again, so notifyChange
     * forces every row to refresh anyway.
     */
    public void setSelectedElement(C3MediaMetaData selectedElement) {
        this.selectedElement.set(selectedElement);
        this.selectedElement.notifyChange();
    }

    private void loadAnimation(RecyclerView.ViewHolder holder, int position) {
        lastPosition = position;
    }

    /**
     * Rounds value down to a multiple of size; for example, modSize(10, 3) = 10 - 1 = 9.
     */
    private static int modSize(int value, int size) {
        return value - (value % size);
    }

    /**
     * Returns the model index, not an adapter position, and -1 when the item is absent.
     */
    int getPosition(C3MediaMetaData c3MediaMetaData) {
        return media.indexOf(c3MediaMetaData);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemMediaElementBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Attaches the binding to the already inflated item_media_element view.
            binding = ItemMediaElementBinding.bind(itemView);
        }
    }
}

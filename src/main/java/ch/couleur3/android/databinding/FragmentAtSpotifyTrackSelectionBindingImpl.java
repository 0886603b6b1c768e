/*
 * Binds a selectable playlist to the track-selection screen: the playlist name goes into a text
 * view and its image URL into the header image. Setting the playlist or invalidating ORs a bit
 * into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under
 * the object lock and updates the views only when one of them is set. The id table and the
 * constructor fix which slot of the mapped view array each field comes from.
 */
package ch.couleur3.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;

public class FragmentAtSpotifyTrackSelectionBindingImpl extends FragmentAtSpotifyTrackSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 7 of the array built by mapBindings; as the constructor's
        // casts show, slots 0 to 2 hold the root, the playlist image and the name text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.playlist_header, 3);
        sViewsWithIds.put(R.id.selectAll, 4);
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.next_button, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentAtSpotifyTrackSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the slot array, one past the highest slot index 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAtSpotifyTrackSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.ImageButton) bindings[4]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tags of the views at slots 0 to 2 once they are found, then setRootTag
        // attaches this binding to the root view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.playlistImage.setTag(null);
        setRootTag(root);
        // Guarantees a first pass even if setPlaylist is never called; that pass sets the text and
        // image from a null playlist, so both values are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value. 0x2 is the
                // invalidate-all bit and, together with 0x1, falls inside the 0x3 mask that
                // executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit is a change that executeBindings has not applied yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 25 returns false, so a caller can tell that the variable does not
        // belong to this layout.
        if (25 == variableId) {
            setPlaylist((C3SelectablePlaylist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlaylist(@Nullable C3SelectablePlaylist Playlist) {
        this.mPlaylist = Playlist;
        synchronized(this) {
            // Bit 0x1 marks the playlist as changed. The lock keeps this OR from interleaving with
            // executeBindings reading and clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same id that setVariable accepts, then schedules
        // the rebind rather than binding at once.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed objects are registered, since the constructor passes a count of 0, so field
        // changes never mark anything dirty.
        switch (localFieldId) {
            default:
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags together means a setter running during the view
            // updates sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String playlistName = null;
        java.lang.String playlistImageUrl = null;
        ch.couleur3.android.repository.model.C3SelectablePlaylist playlist = mPlaylist;

        // Example: after setPlaylist alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the URL
        // and name are read. A null playlist leaves both null, and the views still receive those
        // nulls.
        if ((dirtyFlags & 0x3L) != 0) {
            if (playlist != null) {
                // read playlist.imageUrl
                playlistImageUrl = playlist.imageUrl;
                // read playlist.name
                playlistName = playlist.name;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, playlistName);
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCropNoEscenic(this.playlistImage, playlistImageUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playlist
        flag 1 (0x2L): null
    flag mapping end*/
}

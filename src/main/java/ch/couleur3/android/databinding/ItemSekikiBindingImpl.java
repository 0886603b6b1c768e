/*
 * Binds one track entry to a row layout. setSekikiTrack stores the track, sets a dirty bit and
 * schedules a rebind. executeBindings then copies the title and artist into two text views and
 * hands the whole track to CustomBindingAdapter.sekikiTime for the third. The setters,
 * invalidateAll and executeBindings share a bitmask in mDirtyFlags, guarded by synchronized(this):
 * bit 0x1 marks a new track and 0x4 marks a full refresh. The action handler is only stored.
 */
package ch.couleur3.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;

public class ItemSekikiBindingImpl extends ItemSekikiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The spacer has no binding expression, so it is found by its id and placed in slot 4 of
        // the bindings array, which is the slot the constructor casts to Space.
        sViewsWithIds.put(R.id.spacer, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemSekikiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array with the root and its tagged child views, and the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSekikiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (androidx.legacy.widget.Space) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each captured view's tag is cleared so the lookup tags used by mapBindings do not stay
        // on the views.
        this.rootLayout.setTag(null);
        this.sekikiArtist.setTag(null);
        this.sekikiDiffusionTime.setTag(null);
        this.sekikiTitle.setTag(null);
        setRootTag(root);
        // Leaves only the 0x4 bit pending, so the first executeBindings pass fills every view even
        // before a track is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: a full refresh replaces any pending bits, and
                // the 0x5 mask in executeBindings still covers the replaced 0x1.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 30 or 1 falls through and returns false, telling the caller this
        // layout has no such variable.
        if (30 == variableId) {
            setSekikiTrack((ch.couleur3.android.repository.model.SekikiTrack) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.sekiki.SekikiActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSekikiTrack(@Nullable ch.couleur3.android.repository.model.SekikiTrack SekkikiTrack) {
        this.mSekikiTrack = SekkikiTrack;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 30, the same id setVariable maps to this setter,
        // before scheduling the rebind.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setActionHandler(@Nullable ch.couleur3.android.sekiki.SekikiActionHandler ActionHandler) {
        // Only stores the handler: no dirty bit is set and no rebind is requested, and nothing in
        // executeBindings reads it.
        this.mActionHandler = ActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter running during binding
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.repository.model.SekikiTrack sekkikiTrack = mSekikiTrack;
        java.lang.String sekkikiTrackTitle = null;
        java.lang.String sekkikiTrackArtist = null;

        // Example: after setSekikiTrack the bits are 0x1, and 0x1 & 0x5 is nonzero. After
        // invalidateAll they are 0x4, and 0x4 & 0x5 is also nonzero, so either path rebinds the
        // text.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null track the title and artist stay null, and both text views are set to
                // null.
                if (sekkikiTrack != null) {
                    // read sekkikiTrack.title
                    sekkikiTrackTitle = sekkikiTrack.title;
                    // read sekkikiTrack.artist
                    sekkikiTrackArtist = sekkikiTrack.artist;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sekikiArtist, sekkikiTrackArtist);
            // Receives the whole track, possibly null, rather than a single field.
            ch.couleur3.android.utils.CustomBindingAdapter.sekikiTime(this.sekikiDiffusionTime, sekkikiTrack);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sekikiTitle, sekkikiTrackTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sekkikiTrack
        flag 2 (0x4L): null
    flag mapping end*/
}

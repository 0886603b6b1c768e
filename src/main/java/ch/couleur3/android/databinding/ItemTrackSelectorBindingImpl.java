/*
 * Binds one selectable track row. It copies a C3SelectableTrack's title, image and metadata into
 * the row's views, and shows one of two views depending on whether the track is selected. Clicks
 * on the row and on its enable button go to an action handler. Each setter stores its value, ORs a
 * bit into mDirtyFlags and asks for a rebind; executeBindings later snapshots and clears those
 * bits and updates only the views tied to them. Bit 0x8, set by invalidateAll, is the only path
 * that attaches the click listeners, and handler, track and position are read fresh on each click.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementing the callback listener lets both click listeners funnel into
 * _internalCallbackOnClick, told apart by their source id.
 */
public class ItemTrackSelectorBindingImpl extends ItemTrackSelectorBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View mboundView5;

    public ItemTrackSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a six-slot array: slot 0 is the root
        // layout and slots 1 to 5 the child views, which the private constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTrackSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Each bound view's tag is reset to null once the view has been located in bindings.
        this.imageViewEnable.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.trackImage.setTag(null);
        this.userTrackArtist.setTag(null);
        this.userTrackTitle.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback5 = new ch.couleur3.android.generated.callback.OnClickListener(this, 2);
        // Source id 2 belongs to the enable button listener (mCallback5) and id 1 to the row
        // listener; these ids pick the switch case in _internalCallbackOnClick.
        mCallback4 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // Sets the dirty bits to 0x8 so the first executeBindings attaches listeners and fills
        // every view, even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x8 alone passes both the 0x8 and 0x9 checks in
                // executeBindings, so pending single bits need not be kept.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; ids not listed
        // return false so the caller knows this layout has no such variable.
        if (37 == variableId) {
            setUserTrack((ch.couleur3.android.repository.model.C3SelectableTrack) variable);
        }
        else if (27 == variableId) {
            // A null Integer would fail when unboxed for the int setter.
            setPosition((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.applictoi.spotify.trackSelection.SelectableTrackActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserTrack(@Nullable ch.couleur3.android.repository.model.C3SelectableTrack UserTrack) {
        this.mUserTrack = UserTrack;
        synchronized(this) {
            // 0x1 lies inside the 0x9 mask, so the next executeBindings refreshes image, texts and
            // visibilities but leaves the listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // 0x2 matches no mask in executeBindings, so no view changes; the new position reaches
            // the handler only when a click reads mPosition.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.applictoi.spotify.trackSelection.SelectableTrackActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // 0x4 matches no mask either; the handler is used only when a click reads
            // mActionHandler.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs while views are being updated
            // sets its bit again and is handled by the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.repository.model.C3SelectableTrack userTrack = mUserTrack;
        java.lang.String title = null;
        int userTrackIsUserSelectedViewVISIBLEViewGONE = 0;
        int userTrackIsUserSelectedViewGONEViewVISIBLE = 0;
        int position = mPosition;
        ch.couleur3.android.applictoi.spotify.trackSelection.SelectableTrackActionHandler actionHandler = mActionHandler;
        boolean userTrackIsUserSelected = false;
        java.lang.String userTrackImageUrl = null;

        // Mask 0x9 is the userTrack bit 0x1 plus the invalidate bit 0x8. Example: after
        // setUserTrack alone dirtyFlags is 0x1, so 0x1 & 0x9 is nonzero and this block runs, while
        // 0x1 & 0x8 is zero and the listeners are skipped.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null track the defaults stay: not selected, no image URL and no title.
                if (userTrack != null) {
                    // read userTrack.isUserSelected
                    userTrackIsUserSelected = userTrack.isUserSelected;
                    // read userTrack.imageUrl
                    userTrackImageUrl = userTrack.imageUrl;
                    // read userTrack.title
                    title = userTrack.title;
                }
            // These bits record which branch of the visibility expressions was taken, in the local
            // copy only; mDirtyFlags is unaffected.
            if((dirtyFlags & 0x9L) != 0) {
                if(userTrackIsUserSelected) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read userTrack.isUserSelected ? View.VISIBLE : View.GONE
                userTrackIsUserSelectedViewVISIBLEViewGONE = ((userTrackIsUserSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read userTrack.isUserSelected ? View.GONE : View.VISIBLE
                userTrackIsUserSelectedViewGONEViewVISIBLE = ((userTrackIsUserSelected) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are attached only on a full invalidate; they need no refresh because the
            // callbacks read the current fields at click time.
            this.imageViewEnable.setOnClickListener(mCallback5);
            this.mboundView0.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The two views get opposite visibility: a selected track shows imageViewEnable and
            // hides mboundView5, while an unselected or null track does the reverse, so exactly
            // one is visible.
            this.imageViewEnable.setVisibility(userTrackIsUserSelectedViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(userTrackIsUserSelectedViewGONEViewVISIBLE);
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.trackImage, userTrackImageUrl);
            // The adapter receives the whole track object, which may be null, rather than a single
            // field.
            ch.couleur3.android.utils.CustomBindingAdapter.trackMetaData(this.userTrackArtist, userTrack);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userTrackTitle, title);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given when each listener was built: 1 for the row, 2 for the enable
        // button. Both cases call onTrackClicked with the same arguments; only the clicked View
        // differs.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                ch.couleur3.android.repository.model.C3SelectableTrack userTrack = mUserTrack;
                // Fields are copied to locals so a setter on another thread cannot swap the
                // handler between the null check and the call.
                int position = mPosition;
                ch.couleur3.android.applictoi.spotify.trackSelection.SelectableTrackActionHandler actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerJavaLangObjectNull = false;



                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                // With no handler set the click is ignored.
                if (actionHandlerJavaLangObjectNull) {



                    actionHandler.onTrackClicked(callbackArg_0, userTrack, position);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                ch.couleur3.android.repository.model.C3SelectableTrack userTrack = mUserTrack;
                int position = mPosition;
                ch.couleur3.android.applictoi.spotify.trackSelection.SelectableTrackActionHandler actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerJavaLangObjectNull = false;



                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                if (actionHandlerJavaLangObjectNull) {



                    actionHandler.onTrackClicked(callbackArg_0, userTrack, position);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }
    // Listeners
    // callback mCallback5
    private final android.view.View.OnClickListener mCallback5;
    // callback mCallback4
    private final android.view.View.OnClickListener mCallback4;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userTrack
        flag 1 (0x2L): position
        flag 2 (0x4L): actionHandler
        flag 3 (0x8L): null
        flag 4 (0x10L): userTrack.isUserSelected ? View.VISIBLE : View.GONE
        flag 5 (0x20L): userTrack.isUserSelected ? View.VISIBLE : View.GONE
        flag 6 (0x40L): userTrack.isUserSelected ? View.GONE : View.VISIBLE
        flag 7 (0x80L): userTrack.isUserSelected ? View.GONE : View.VISIBLE
    flag mapping end*/
}

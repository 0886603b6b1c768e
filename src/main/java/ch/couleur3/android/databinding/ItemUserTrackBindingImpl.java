/*
 * Binds one user track row: a C3UserTrack's artist, title and image URL fill the row's views, and
 * a click on the delete button is passed with the track to the action handler. Setters store a
 * value, OR a bit into mDirtyFlags and request a rebind; executeBindings snapshots and clears the
 * bits and updates only what they cover. Bit 0x4, set by invalidateAll, is the only bit that
 * attaches the delete listener. Track and handler are read again when the click happens.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemUserTrackBindingImpl extends ItemUserTrackBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemUserTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root layout, and 1 to 4 hold the image, title, artist and delete
        // button, cast by index in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemUserTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.deleteButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userTrackArtist.setTag(null);
        this.userTrackImage.setTag(null);
        this.userTrackTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // Only one listener exists, so its source id 1 is never checked in
        // _internalCallbackOnClick; invalidateAll then marks 0x4 so the first pass attaches it and
        // fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: 0x4 alone passes both the 0x4 and 0x5 checks, so earlier
                // single bits need not be kept.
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
        // Unknown ids return false; 37 and 1 are the same ids the setters pass to
        // notifyPropertyChanged.
        if (37 == variableId) {
            setUserTrack((ch.couleur3.android.repository.model.C3UserTrack) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserTrack(@Nullable ch.couleur3.android.repository.model.C3UserTrack UserTrack) {
        this.mUserTrack = UserTrack;
        synchronized(this) {
            // 0x1 is inside the 0x5 mask, so texts and image are refreshed but the listener is not
            // reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // 0x2 falls in no mask; the handler is read only when the delete button is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter racing with this pass re-marks its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.repository.model.C3UserTrack userTrack = mUserTrack;
        java.lang.String userTrackArtist = null;
        java.lang.String userTrackImageUrl = null;
        ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler actionHandler = mActionHandler;
        java.lang.String userTrackTitle = null;

        // Mask 0x5 is the track bit 0x1 plus the invalidate bit 0x4. After setActionHandler alone
        // dirtyFlags is 0x2, and 0x2 & 0x5 is zero, so no view is touched.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null track leaves artist, URL and title null, so the texts and image are bound
                // with nulls.
                if (userTrack != null) {
                    // read userTrack.artist
                    userTrackArtist = userTrack.artist;
                    // read userTrack.imageUrl
                    userTrackImageUrl = userTrack.imageUrl;
                    // read userTrack.title
                    userTrackTitle = userTrack.title;
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.deleteButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userTrackArtist, userTrackArtist);
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.userTrackImage, userTrackImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userTrackTitle, userTrackTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        ch.couleur3.android.repository.model.C3UserTrack userTrack = mUserTrack;
        // Locals keep the handler stable between the null check and the call if a setter runs on
        // another thread.
        ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler actionHandler = mActionHandler;
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;



        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        // With no handler set the delete click is ignored.
        if (actionHandlerJavaLangObjectNull) {




            actionHandler.deleteClicked(userTrack, callbackArg_0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }
    // Listeners
    // callback mCallback3
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userTrack
        flag 1 (0x2L): actionHandler
        flag 2 (0x4L): null
    flag mapping end*/
}

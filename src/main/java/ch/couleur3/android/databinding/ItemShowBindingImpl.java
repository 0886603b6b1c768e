/*
 * Connects a show entry and its action handler to a row with an image, a title and a favourite
 * icon. setShowItem and setActionHandler store their value, OR a bit into mDirtyFlags under
 * synchronized(this) and request a rebind. executeBindings then reads the show's image URL, name
 * and favourite state and updates the views. Both click listeners are built once in the
 * constructor and route through _internalCallbackOnClick, which reads the current item and handler
 * at click time, so a handler change needs no view update.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.generated.callback.OnClickListener;

public class ItemShowBindingImpl extends ItemShowBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id alone; every bound view is found through its tag.
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemShowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, matching the casts below: the container frame at 0, the show image at 1, the
        // title at 2 and the favourite icon at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.favoriteImage.setTag(null);
        this.showImage.setTag(null);
        this.showImageContainer.setTag(null);
        this.showTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Called last, so both listeners exist before the first pass attaches them under bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit, whether from a setter or from invalidateAll, counts as an unbound
            // change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 31 and 1 match the ones the setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (31 == variableId) {
            setShowItem((ch.couleur3.android.shows.ShowItem) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.shows.ShowItemActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowItem(@Nullable ch.couleur3.android.shows.ShowItem ShowItem) {
        this.mShowItem = ShowItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setActionHandler(@Nullable ch.couleur3.android.shows.ShowItemActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // Bit 0x2 is in neither the 0x5 nor the 0x4 mask of executeBindings, so a new handler
            // changes no view; clicks pick it up through mActionHandler.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running mid-bind sets new bits
            // for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String showItemImageUrl = null;
        boolean showItemIsFavorite = false;
        java.lang.String showItemShowName = null;
        ch.couleur3.android.shows.ShowItem showItem = mShowItem;
        int mboundView0favoriteImageIsFavoriteViewGONEViewVISIBLE = 0;
        ch.couleur3.android.shows.ShowItemActionHandler actionHandler = mActionHandler;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves the URL and name null and isFavorite false, which hides the
                // favourite icon.
                if (showItem != null) {
                    // read showItem.imageUrl
                    showItemImageUrl = showItem.getImageUrl();
                    // read showItem.isFavorite
                    showItemIsFavorite = showItem.isFavorite();
                    // read showItem.showName
                    showItemShowName = showItem.getShowName();
                }


                // Records in the local copy of the flags which branch of the favourite test was
                // taken: 0x10 when favourite, 0x8 otherwise.
                if((dirtyFlags & 0x5L) != 0) {
                    if(showItemIsFavorite) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            // read showItem.isFavorite ? View.VISIBLE : View.GONE
            mboundView0favoriteImageIsFavoriteViewGONEViewVISIBLE = ((showItemIsFavorite) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The listeners are fixed objects, so they are attached only on a full refresh (0x4), not
        // on every item change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.favoriteImage.setOnClickListener(mCallback2);
            this.showImageContainer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.favoriteImage.setVisibility(mboundView0favoriteImageIsFavoriteViewGONEViewVISIBLE);
            // The image URL, possibly null, goes to a custom adapter that loads it into the show
            // image.
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.showImage, showItemImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showTitle, showItemShowName);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // showItem
        ch.couleur3.android.shows.ShowItem showItem = mShowItem;
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;
        // actionHandler
        ch.couleur3.android.shows.ShowItemActionHandler actionHandler = mActionHandler;



        // Case 1 comes from the image container and case 2 from the favourite icon; any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                // actionHandler != null
                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                // Without a handler the click is ignored; the item is passed on even if it is
                // null.
                if (actionHandlerJavaLangObjectNull) {




                    actionHandler.showClicked(showItem, callbackArg_0);
                }
                break;
            }
            case 2: {
                // actionHandler != null
                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                if (actionHandlerJavaLangObjectNull) {




                    // Uses the same guard as case 1, but reports a favourite tap with the same
                    // item and the clicked view.
                    actionHandler.favoriteClicked(showItem, callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showItem
        flag 1 (0x2L): actionHandler
        flag 2 (0x4L): null
        flag 3 (0x8L): showItem.isFavorite ? View.VISIBLE : View.GONE
        flag 4 (0x10L): showItem.isFavorite ? View.VISIBLE : View.GONE
    flag mapping end*/
}

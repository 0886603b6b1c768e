/*
 * Concrete binding for the add row. The constructor makes a single click listener tagged with id
 * 1, and the first executeBindings attaches it to the root LinearLayout. Each click reads the
 * current handler and passes the clicked view to addClicked. Because the handler is read at click
 * time, changing it only sets a dirty bit and never touches the view.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds item_add_user_track: a click on the row calls actionHandler.addClicked.
 */
public class ItemAddUserTrackBindingImpl extends ItemAddUserTrackBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemAddUserTrackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view is expected: the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemAddUserTrackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so it exists when the first binding runs; the id 1 comes
        // back as sourceId in _internalCallbackOnClick, which does not read it.
        mCallback1 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and the only bit executeBindings tests here.
                mDirtyFlags = 0x2L;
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
        // Only id 1, the same id setActionHandler notifies, is accepted; other ids return false.
        if (1 == variableId) {
            setActionHandler((ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // Bit 0x1 records the handler change; executeBindings never tests it, so a new handler
            // does not reattach the listener.
            mDirtyFlags |= 0x1L;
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
            // Copying and resetting under the lock lets a change made during binding set a fresh
            // bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener reads the handler when clicked, so it is set once, on the first binding.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local so the null check and the call see the same handler.
        ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler actionHandler = mActionHandler;
        boolean actionHandlerJavaLangObjectNull = false;

        // With no handler set, the click is dropped.
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {

            actionHandler.addClicked(callbackArg_0);
        }
    }
    private final android.view.View.OnClickListener mCallback1;
    /**
     * All ones until the constructor's invalidateAll sets 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionHandler
        flag 1 (0x2L): null
    flag mapping end*/
}

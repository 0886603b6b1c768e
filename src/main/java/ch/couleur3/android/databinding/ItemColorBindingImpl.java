/*
 * Keeps an item_color row in step with a color entry and routes row clicks to a handler. Each
 * setter stores a value, raises a bit in mDirtyFlags under the object lock, notifies observers and
 * asks for a rebind. executeBindings later takes and clears those bits and pushes only the
 * affected values into the image and title. The constructor raises the full-refresh bit through
 * invalidateAll, and only that bit installs the row click listener. A click comes back through
 * _internalCallbackOnClick, which passes the current color and the clicked view to the handler.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemColorBindingImpl extends ItemColorBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public ItemColorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's three bound views into an array in the order the private
        // constructor reads it: root at 0, image at 1, title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemColorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: neither variable is watched for internal changes, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.colorImage.setTag(null);
        this.colorTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A single listener with source id 1, reused for every bind, that calls back into this
        // binding on click.
        mCallback16 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // Runs last, so the first pass sees every view and the callback already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; executeBindings treats it as covering both the
                // color views and the click listener.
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

    /**
     * Any id other than 1 or 4 returns false, so callers can tell this layout does not declare
     * that variable; a value of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActionHandler((ch.couleur3.android.colors.ColorItemActionHandler) variable);
        }
        else if (4 == variableId) {
            setColor((ch.couleur3.android.repository.model.metadata.C3MediaMetaData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Raises only 0x1, and no mask tested in executeBindings contains it, so a new handler updates
     * no view; clicks still see it because the field is read at click time.
     */
    public void setActionHandler(@Nullable ch.couleur3.android.colors.ColorItemActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setColor(@Nullable ch.couleur3.android.repository.model.metadata.C3MediaMetaData Color) {
        this.mColor = Color;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
            // Reading and clearing the bits together under the lock means a setter that runs
            // during the pass raises its bit again and gets a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData color = mColor;
        ch.couleur3.android.repository.model.Element colorSource = null;
        java.lang.String colorSourceImageUrl = null;
        java.lang.String colorTitleText = null;

        // Mask 0x6 is color (0x2) or full refresh (0x4); for example, setColor alone gives 0x2,
        // 0x2 & 0x6 = 2, so the image and title are reloaded.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null color, or one without a source, leaves the URL and title null, and those
                // nulls are still written to the views.
                if (color != null) {
                    colorSource = color.source;
                    colorTitleText = color.title;
                }


                if (colorSource != null) {
                    colorSourceImageUrl = colorSource.imageUrl;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCropPlaceHolder(this.colorImage, colorSourceImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.colorTitle, colorTitleText);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback16);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

		// Fields are copied to locals so the null check and the call use the same handler; when
		// there is no handler, the click is ignored.
		final ch.couleur3.android.colors.ColorItemActionHandler actionHandler = mActionHandler;
		// localize variables for thread safety
		boolean actionHandlerJavaLangObjectNull = false;
		ch.couleur3.android.repository.model.metadata.C3MediaMetaData color = mColor;



		actionHandlerJavaLangObjectNull = (actionHandler) != (null);
		if (actionHandlerJavaLangObjectNull) {




            actionHandler.colorClicked(color, callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionHandler
        flag 1 (0x2L): color
        flag 2 (0x4L): null
    flag mapping end*/
}

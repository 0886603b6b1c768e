/*
 * Binds a color to the footer's only view, the root FrameLayout. setChapterColor stores the value,
 * sets bit 0x1 and requests a rebind. executeBindings turns the color into a drawable background
 * when either that bit or the invalidate-all bit 0x2 is set. No observable objects are registered,
 * so field changes never cause a rebind.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemEpisodeFooterBindingImpl extends ItemEpisodeFooterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemEpisodeFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is mapped, the root at index 0, which is also mediaThumbnail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so there are no observable slots. This is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        this.mediaThumbnail.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass set the background even though no color was given, so the
        // default value 0 is applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (3 == variableId) {
            // The cast unboxes the value, so a null variable throws NullPointerException and a
            // value that is not an Integer throws ClassCastException.
            setChapterColor((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChapterColor(int ChapterColor) {
        this.mChapterColor = ChapterColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
            // Taking and clearing the flags under the lock keeps a color set during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int chapterColor = mChapterColor;

        // 0x3 is the color bit or invalidate all. Example: after setChapterColor the flags are
        // 0x1, and 0x1 & 0x3 is not zero, so the background is replaced.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mediaThumbnail, androidx.databinding.adapters.Converters.convertColorToDrawable(chapterColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chapterColor
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}

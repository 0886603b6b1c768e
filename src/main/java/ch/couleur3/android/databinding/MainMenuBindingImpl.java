/*
 * Holds references to the main menu's views and binds no data. The root RelativeLayout and nine
 * child views are located by their resource ids. The static table maps each id to a slot in the
 * array filled by mapBindings, and the private constructor casts each slot to its view type. The
 * dirty flag only tracks whether a first executeBindings has run.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainMenuBindingImpl extends MainMenuBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id maps to its slot in the bindings array; slot 0 is kept for the root, giving ten
        // slots in all.
        sViewsWithIds.put(ch.couleur3.android.R.id.radialMenuView, 1);
        sViewsWithIds.put(ch.couleur3.android.R.id.menu_item_emission, 2);
        sViewsWithIds.put(ch.couleur3.android.R.id.menu_item_applictoi, 3);
        sViewsWithIds.put(ch.couleur3.android.R.id.menu_item_skiki, 4);
        sViewsWithIds.put(ch.couleur3.android.R.id.menu_item_feedback, 5);
        sViewsWithIds.put(ch.couleur3.android.R.id.menu_item_couleurs, 6);
        sViewsWithIds.put(ch.couleur3.android.R.id.menu_item_actu, 7);
        sViewsWithIds.put(ch.couleur3.android.R.id.menu_button_information, 8);
        sViewsWithIds.put(ch.couleur3.android.R.id.menu_cancel, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MainMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the root plus the nine ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MainMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (ch.couleur3.android.views.RadialMenuView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks 0x1 so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, since this binding holds no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a pass does; no view is updated from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Concrete binding that tracks pending work in a dirty-bit long. setUser and invalidateAll set
 * bits and request a rebind, and executeBindings later takes and clears the bits under the lock
 * and copies the user's name, email and localisation into the three EditTexts. The lock guards
 * only the flags; reading the user and setting text happen outside it.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds fragment_tesqui: each field shows the matching text of the user. A null user leaves the
 * fields empty.
 */
public class FragmentTesquiBindingImpl extends FragmentTesquiBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentTesquiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 4 bound views from root; with no includes and no id map, index
        // 0 is the root LinearLayout, 1 the name, 2 the email and 3 the localisation, as the casts
        // below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTesquiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared after mapping; setRootTag then links the root view back to this
        // binding.
        this.mboundView0.setTag(null);
        this.tesquiEmail.setTag(null);
        this.tesquiLocalisation.setTag(null);
        this.tesquiName.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the fields are written, and left empty, even before any
        // setUser.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 is the full-refresh bit, and executeBindings tests
                // 0x3, so either bit triggers all three setText calls.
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
        // Only id 36, the same id setUser notifies, is accepted; any other id returns false.
        if (36 == variableId) {
            setUser((ch.couleur3.android.repository.model.C3User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable ch.couleur3.android.repository.model.C3User User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 marks the user as changed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then requestRebind schedules executeBindings.
        notifyPropertyChanged(36);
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
            // Copying and resetting under the lock means a setUser during binding sets a fresh bit
            // and earns another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.repository.model.C3User user = mUser;
        java.lang.String userName = null;
        java.lang.String userEmail = null;
        java.lang.String userLocalisation = null;

        // After invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so the fields are written;
        // with a null user all three strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (user != null) {
                    userName = user.name;
                    userEmail = user.email;
                    userLocalisation = user.localisation;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tesquiEmail, userEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tesquiLocalisation, userLocalisation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tesquiName, userName);
        }
    }
    /**
     * All ones until the constructor's invalidateAll sets 0x2; hasPendingBindings reports true
     * either way.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Declares the typed view holder for the fragment_tesqui layout. It holds three EditText
 * references and a bindable user, and offers static factories that inflate or attach the layout
 * through ViewDataBinding. The concrete subclass supplies setUser and writes the text, so callers
 * get an instance from inflate or bind and then call setUser.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.C3User;

/**
 * Abstract binding for the fragment_tesqui layout: the listener's name, e-mail and locality,
 * filled from the bound user.
 */
public abstract class FragmentTesquiBinding extends ViewDataBinding {
    @NonNull
    public final EditText tesquiEmail;
    @NonNull
    public final EditText tesquiLocalisation;
    @NonNull
    public final EditText tesquiName;
    /**
     * Protected so the subclass setter can write it; getUser returns it and stays null until
     * setUser runs.
     */
    @Bindable
    protected C3User mUser;

    /**
     * Views come in email, localisation, name order; the subclass pulls them from its mapped views
     * array in that same order.
     */
    protected FragmentTesquiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText tesquiEmail
        , EditText tesquiLocalisation
        , EditText tesquiName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tesquiEmail = tesquiEmail;
        this.tesquiLocalisation = tesquiLocalisation;
        this.tesquiName = tesquiName;
    }

    public abstract void setUser(@Nullable C3User User);

    @Nullable
    public C3User getUser() {
        return mUser;
    }

    @NonNull
    public static FragmentTesquiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The deprecated overloads take an explicit binding component; the plain overloads pass
     * DataBindingUtil.getDefaultComponent() to them.
     */
    @Deprecated
    @NonNull
    public static FragmentTesquiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTesquiBinding>inflateInternal(inflater, R.layout.fragment_tesqui, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentTesquiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentTesquiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
        // parent itself.
        return ViewDataBinding.<FragmentTesquiBinding>inflateInternal(inflater, R.layout.fragment_tesqui, null, false, component);
    }
    public static FragmentTesquiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentTesquiBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets ViewDataBinding check the view and return the binding class generated
        // for this layout.
        return (FragmentTesquiBinding)bind(component, view, R.layout.fragment_tesqui);
    }
}

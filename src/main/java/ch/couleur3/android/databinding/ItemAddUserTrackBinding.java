/*
 * Declares the binding for item_add_user_track: a bindable action handler plus static factories to
 * inflate or attach the layout. The subclass implements setActionHandler and wires the click, so
 * callers inflate the row and then set the handler.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler;

/**
 * Abstract binding for the item_add_user_track row, the last row of the manual track list. It has
 * no view field: the whole row is the click target.
 */
public abstract class ItemAddUserTrackBinding extends ViewDataBinding {
    /**
     * Null until setActionHandler; while it is null a click does nothing.
     */
    @Bindable
    protected UserTrackItemActionHandler mActionHandler;

    /**
     * Takes no view arguments, because the binding exposes no child views.
     */
    protected ItemAddUserTrackBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setActionHandler(@Nullable UserTrackItemActionHandler ActionHandler);

    @Nullable
    public UserTrackItemActionHandler getActionHandler() {
        return mActionHandler;
    }

    @NonNull
    public static ItemAddUserTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The deprecated overloads take an explicit component; the plain ones pass the default
     * component.
     */
    @Deprecated
    @NonNull
    public static ItemAddUserTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemAddUserTrackBinding>inflateInternal(inflater, R.layout.item_add_user_track, root, attachToRoot, component);
    }
    @NonNull
    public static ItemAddUserTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemAddUserTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached, so the caller must place the root itself.
        return ViewDataBinding.<ItemAddUserTrackBinding>inflateInternal(inflater, R.layout.item_add_user_track, null, false, component);
    }
    public static ItemAddUserTrackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemAddUserTrackBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets ViewDataBinding check the view and pick the matching binding class.
        return (ItemAddUserTrackBinding)bind(component, view, R.layout.item_add_user_track);
    }
}

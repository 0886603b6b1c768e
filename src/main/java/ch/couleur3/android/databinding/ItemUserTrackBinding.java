package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler;

/**
 * Binding for the item_user_track layout. It exposes four views plus the track and the delete
 * handler that the concrete class binds.
 */
public abstract class ItemUserTrackBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton deleteButton;
    @NonNull
    public final TextView userTrackArtist;
    @NonNull
    public final ImageView userTrackImage;
    @NonNull
    public final TextView userTrackTitle;
    /**
     * These fields are written only by the setters. The getters return the last value set, never
     * anything read back from the views.
     */
    @Bindable
    protected ch.couleur3.android.repository.model.C3UserTrack mUserTrack;
    @Bindable
    protected UserTrackItemActionHandler mActionHandler;
    /**
     * The view arguments are stored as given. The concrete class must pass them in this parameter
     * order.
     */
    protected ItemUserTrackBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton deleteButton, TextView userTrackArtist, ImageView userTrackImage, TextView userTrackTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.userTrackArtist = userTrackArtist;
        this.userTrackImage = userTrackImage;
        this.userTrackTitle = userTrackTitle;
    }
    public abstract void setUserTrack(@Nullable ch.couleur3.android.repository.model.C3UserTrack UserTrack);
    @Nullable
    public ch.couleur3.android.repository.model.C3UserTrack getUserTrack() {
        return mUserTrack;
    }
    public abstract void setActionHandler(@Nullable UserTrackItemActionHandler ActionHandler);
    @Nullable
    public UserTrackItemActionHandler getActionHandler() {
        return mActionHandler;
    }
    @NonNull
    public static ItemUserTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This varient should be used by application developers only for inflating views
     * which weren't generated using a resource layout. It is recommended to
     * generate and use overloads of this method in the data binding component.
     */
    @Deprecated
    @NonNull
    public static ItemUserTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed, so the returned binding always belongs to item_user_track.
        return ViewDataBinding.<ItemUserTrackBinding>inflateInternal(inflater, ch.couleur3.android.R.layout.item_user_track, root, attachToRoot, component);
    }
    @NonNull
    public static ItemUserTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This varient should be used by application developers only for inflating views
     * which weren't generated using a resource layout. It is recommended to
     * generate and use overloads of this method in the data binding component.
     */
    @Deprecated
    @NonNull
    public static ItemUserTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach, so no parent layout params are applied to
        // the root.
        return ViewDataBinding.<ItemUserTrackBinding>inflateInternal(inflater, ch.couleur3.android.R.layout.item_user_track, null, false, component);
    }
    /**
     * The view must already be the root of an item_user_track layout, or the cast below fails.
     */
    public static ItemUserTrackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This varient should be used by application developers only for binding views
     * which weren't generated using a resource layout. It is recommended to
     * generate and use overloads of this method in the data binding component.
     */
    @Deprecated
    public static ItemUserTrackBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding looked up for this layout is an ItemUserTrackBinding.
        return (ItemUserTrackBinding)bind(component, view, ch.couleur3.android.R.layout.item_user_track);
    }
}

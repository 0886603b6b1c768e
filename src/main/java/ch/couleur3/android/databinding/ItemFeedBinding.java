/*
 * Declares the view references and bindable variables for the item_feed layout, plus static
 * factories that inflate or bind that layout. The factories pass R.layout.item_feed to
 * ViewDataBinding and cast the result to this type. The setters are abstract, so a subclass
 * decides how a new value marks views for rebinding.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;

public abstract class ItemFeedBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView mediaTitle;
    @NonNull
    public final android.widget.ImageView pauseButton;
    @NonNull
    public final android.widget.ImageView playButton;
    @NonNull
    public final android.widget.ProgressBar progressBar3;
    @NonNull
    public final android.widget.TextView textViewMediaType;
    /**
     * Bindable values are written only through the subclass setters; the getters return them
     * unchanged, null included.
     */
    @Bindable
    protected ch.couleur3.android.repository.model.metadata.C3MediaMetaData mElement;
    @Bindable
    protected ch.couleur3.android.feed.FeedItemActionHandler mActionHandler;
    @Bindable
    protected ch.couleur3.android.utils.PlayerStateObservable mPlayerStateObservable;
    @Bindable
    protected boolean mIsAudio;

    /**
     * _localFieldCount is the number of observable slots the subclass registers. The views arrive
     * already cast from the subclass's bindings array and are kept as final fields.
     */
    protected ItemFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout frameLayout, android.widget.ImageView imageView, android.widget.TextView mediaTitle, android.widget.ImageView pauseButton, android.widget.ImageView playButton, android.widget.ProgressBar progressBar3, android.widget.TextView textViewMediaType
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.mediaTitle = mediaTitle;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
        this.progressBar3 = progressBar3;
        this.textViewMediaType = textViewMediaType;
    }
    public abstract void setElement(@Nullable ch.couleur3.android.repository.model.metadata.C3MediaMetaData Element);
    @Nullable
    public ch.couleur3.android.repository.model.metadata.C3MediaMetaData getElement() {
        return mElement;
    }
    public abstract void setActionHandler(@Nullable ch.couleur3.android.feed.FeedItemActionHandler ActionHandler);
    @Nullable
    public ch.couleur3.android.feed.FeedItemActionHandler getActionHandler() {
        return mActionHandler;
    }
    public abstract void setPlayerStateObservable(@Nullable ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable);
    @Nullable
    public ch.couleur3.android.utils.PlayerStateObservable getPlayerStateObservable() {
        return mPlayerStateObservable;
    }
    public abstract void setIsAudio(boolean IsAudio);
    public boolean getIsAudio() {
        return mIsAudio;
    }
    @NonNull
    public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemFeedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_feed, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemFeedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_feed, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated from item_feed, using the default component.
     */
    public static ItemFeedBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemFeedBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemFeedBinding)bind(bindingComponent, view, R.layout.item_feed);
    }
}

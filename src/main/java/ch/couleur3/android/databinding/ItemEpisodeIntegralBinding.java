/*
 * Declares the binding type for the item_episode_integral layout. It exposes five views: a Lottie
 * animation, an image, a thumbnail FrameLayout, a title TextView and a ProgressBar. It also holds
 * three bindable values: the episode metadata, an action handler and a player state observable.
 * All three setters are abstract, so the concrete binding decides how each value reaches the
 * views, and each getter returns the matching protected field as stored. The static inflate and
 * bind methods differ only in whether a binding component is passed in. Overloads without one use
 * DataBindingUtil.getDefaultComponent(), and all of them go to the ViewDataBinding helpers with
 * R.layout.item_episode_integral.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.shows.detail.EpisodeItemActionHandler;
import ch.couleur3.android.utils.PlayerStateObservable;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ItemEpisodeIntegralBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final ImageView mediaImage;
    @NonNull
    public final FrameLayout mediaThumbnail;
    @NonNull
    public final TextView mediaTitle;
    @NonNull
    public final ProgressBar progressBar2;
    /**
     * The three fields may be null, and the getters return them as stored.
     */
    @Bindable
    protected C3MediaMetaData mEpisode;
    @Bindable
    protected EpisodeItemActionHandler mActionHandler;
    @Bindable
    protected PlayerStateObservable mPlayerStateObservable;

    /**
     * _localFieldCount sets how many observable slots the base class reserves for this binding.
     * The view arguments are stored in the final fields in the order they are passed.
     */
    protected ItemEpisodeIntegralBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView animationView
        , ImageView mediaImage
        , FrameLayout mediaThumbnail
        , TextView mediaTitle
        , ProgressBar progressBar2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.mediaImage = mediaImage;
        this.mediaThumbnail = mediaThumbnail;
        this.mediaTitle = mediaTitle;
        this.progressBar2 = progressBar2;
    }
    public abstract void setEpisode(@Nullable C3MediaMetaData Episode);
    @Nullable
    public C3MediaMetaData getEpisode() {
        return mEpisode;
    }
    public abstract void setActionHandler(@Nullable EpisodeItemActionHandler actionHandler);
    @Nullable
    public EpisodeItemActionHandler getActionHandler() {
        return mActionHandler;
    }
    public abstract void setPlayerStateObservable(@Nullable PlayerStateObservable PlayerStateObservable);
    @Nullable
    public PlayerStateObservable getPlayerStateObservable() {
        return mPlayerStateObservable;
    }

    @NonNull
    public static ItemEpisodeIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the view is added to root, and root also supplies layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemEpisodeIntegralBinding>inflateInternal(inflater, R.layout.item_episode_integral, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEpisodeIntegralBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and never attaches, so the caller must add the view to a
        // container.
        return ViewDataBinding.<ItemEpisodeIntegralBinding>inflateInternal(inflater, R.layout.item_episode_integral, null, false, bindingComponent);
    }
    @NonNull
    public static ItemEpisodeIntegralBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeIntegralBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from item_episode_integral.
        return (ItemEpisodeIntegralBinding)bind(bindingComponent, view, R.layout.item_episode_integral);
    }
}

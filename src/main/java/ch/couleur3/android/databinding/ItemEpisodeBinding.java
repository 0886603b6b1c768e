/*
 * Declares the typed binding for the item_episode layout: eight final view references and three
 * bindable values, namely an episode, an observable player state and a click handler. The abstract
 * setters leave storage, observation and view updates to a concrete subclass, and the getters
 * return the protected fields. Every static inflate and bind factory resolves to
 * R.layout.item_episode, and the overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.shows.detail.EpisodeItemActionHandler;
import ch.couleur3.android.utils.PlayerStateObservable;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ItemEpisodeBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Carries no bound value; like mediaThumbnail and spacer, ItemEpisodeBindingImpl locates it by
   * id rather than through a binding expression.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final TextView mediaSubtitle;

  @NonNull
  public final FrameLayout mediaThumbnail;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final Space spacer;

  @Bindable
  protected C3MediaMetaData mEpisode;

  /**
   * Supplies the current player media and its loading and playing states; ItemEpisodeBindingImpl
   * registers a listener on it, so state changes refresh the row without the setter being called
   * again.
   */
  @Bindable
  protected PlayerStateObservable mPlayerStateObservable;

  /**
   * ItemEpisodeBindingImpl reads this at click time rather than while binding.
   */
  @Bindable
  protected EpisodeItemActionHandler mActionHandler;

  /**
   * Views arrive in parameter order, already resolved from the inflated hierarchy;
   * _localFieldCount reserves slots for watched observables.
   */
  protected ItemEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, Guideline guideline2, ImageView mediaImage,
      TextView mediaSubtitle, FrameLayout mediaThumbnail, TextView mediaTitle,
      ProgressBar progressBar2, Space spacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.guideline2 = guideline2;
    this.mediaImage = mediaImage;
    this.mediaSubtitle = mediaSubtitle;
    this.mediaThumbnail = mediaThumbnail;
    this.mediaTitle = mediaTitle;
    this.progressBar2 = progressBar2;
    this.spacer = spacer;
  }

  public abstract void setEpisode(@Nullable C3MediaMetaData episode);

  @Nullable
  public C3MediaMetaData getEpisode() {
    return mEpisode;
  }

  public abstract void setPlayerStateObservable(
      @Nullable PlayerStateObservable playerStateObservable);

  @Nullable
  public PlayerStateObservable getPlayerStateObservable() {
    return mPlayerStateObservable;
  }

  public abstract void setActionHandler(@Nullable EpisodeItemActionHandler actionHandler);

  @Nullable
  public EpisodeItemActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // added to it.
    return ViewDataBinding.<ItemEpisodeBinding>inflateInternal(inflater, R.layout.item_episode, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so no parent layout parameters are applied.
    return ViewDataBinding.<ItemEpisodeBinding>inflateInternal(inflater, R.layout.item_episode, null, false, bindingComponent);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEpisodeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_episode.
    return (ItemEpisodeBinding)bind(bindingComponent, view, R.layout.item_episode);
  }
}

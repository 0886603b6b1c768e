/*
 * Declares the typed binding for the item_episode_chapter layout, exposing a Lottie animation view
 * and a title view along with three bindable values: an episode, an observable player state and a
 * click handler. It carries the same variables as ItemEpisodeBinding but only two of its views.
 * The setters are abstract, the getters return the protected fields, and every static inflate and
 * bind factory targets R.layout.item_episode_chapter, with the overloads that lack a component
 * passing DataBindingUtil.getDefaultComponent().
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class ItemEpisodeChapterBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView mediaTitle;

  @Bindable
  protected C3MediaMetaData mEpisode;

  @Bindable
  protected PlayerStateObservable mPlayerStateObservable;

  @Bindable
  protected EpisodeItemActionHandler mActionHandler;

  /**
   * Views arrive already resolved from the inflated hierarchy; _localFieldCount is the number of
   * observable slots the base class reserves.
   */
  protected ItemEpisodeChapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, TextView mediaTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.mediaTitle = mediaTitle;
  }

  /**
   * Abstract so the concrete subclass decides how storing the episode schedules a view update.
   */
  public abstract void setEpisode(@Nullable C3MediaMetaData episode);

  @Nullable
  public C3MediaMetaData getEpisode() {
    return mEpisode;
  }

  /**
   * Abstract like the other setters; the getter below returns only what the subclass stored.
   */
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
  public static ItemEpisodeChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEpisodeChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // added to it.
    return ViewDataBinding.<ItemEpisodeChapterBinding>inflateInternal(inflater, R.layout.item_episode_chapter, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemEpisodeChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEpisodeChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so no parent layout parameters are applied and the root comes back
    // unattached.
    return ViewDataBinding.<ItemEpisodeChapterBinding>inflateInternal(inflater, R.layout.item_episode_chapter, null, false, bindingComponent);
  }

  @NonNull
  public static ItemEpisodeChapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEpisodeChapterBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_episode_chapter.
    return (ItemEpisodeChapterBinding)bind(bindingComponent, view, R.layout.item_episode_chapter);
  }
}

/*
 * Typed handle on the item_feed_live layout. It exposes eight views as final fields, including a
 * custom player view. It also holds six bindable variables: the element, the action handler, two
 * player state observables, an audio URN string and an observable channel. The getters return the
 * protected fields, but the setters are abstract, so applying the values to the views belongs to
 * the implementing subclass. The inflate and bind overloads follow the same pattern as the other
 * item bindings, resolve to R.layout.item_feed_live and use the default binding component when
 * none is supplied.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.feed.FeedItemActionHandler;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.C3SRGLetterboxView;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;

public abstract class ItemFeedLiveBinding extends ViewDataBinding {
  @NonNull
  public final Button button2;

  @NonNull
  public final FrameLayout fakeFlou;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelShowLive;

  @NonNull
  public final C3SRGLetterboxView letterboxView;

  @NonNull
  public final ImageView muteImage;

  @NonNull
  public final TextView textViewLiveVideo;

  @NonNull
  public final TextView textViewShow;

  @Bindable
  protected FeedItemActionHandler mActionHandler;

  /**
   * An ObservableField lets registered callbacks hear when the channel inside it changes, while
   * setChannel replaces the holder itself.
   */
  @Bindable
  protected ObservableField<Channel> mChannel;

  @Bindable
  protected C3MediaMetaData mElement;

  /**
   * A plain String, so unlike mChannel a new value reaches the binding only through another call
   * to setLiveAudioUrn.
   */
  @Bindable
  protected String mLiveAudioUrn;

  @Bindable
  protected PlayerStateObservable mMainPlayerStateObservable;

  /**
   * Same type as mMainPlayerStateObservable, so the compiler cannot catch the two being passed to
   * the wrong setter.
   */
  @Bindable
  protected PlayerStateObservable mPlayerStateObservable;

  /**
   * _localFieldCount is the number of observable fields the base class tracks; the eight views
   * follow in declared order, which the subclass must match.
   */
  protected ItemFeedLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button2, FrameLayout fakeFlou, ImageView imageView, TextView labelShowLive,
      C3SRGLetterboxView letterboxView, ImageView muteImage, TextView textViewLiveVideo,
      TextView textViewShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button2 = button2;
    this.fakeFlou = fakeFlou;
    this.imageView = imageView;
    this.labelShowLive = labelShowLive;
    this.letterboxView = letterboxView;
    this.muteImage = muteImage;
    this.textViewLiveVideo = textViewLiveVideo;
    this.textViewShow = textViewShow;
  }

  public abstract void setElement(@Nullable C3MediaMetaData element);

  @Nullable
  public C3MediaMetaData getElement() {
    return mElement;
  }

  public abstract void setActionHandler(@Nullable FeedItemActionHandler actionHandler);

  @Nullable
  public FeedItemActionHandler getActionHandler() {
    return mActionHandler;
  }

  public abstract void setPlayerStateObservable(@Nullable PlayerStateObservable playerStateObservable);

  @Nullable
  public PlayerStateObservable getPlayerStateObservable() {
    return mPlayerStateObservable;
  }

  public abstract void setMainPlayerStateObservable(@Nullable PlayerStateObservable mainPlayerStateObservable);

  @Nullable
  public PlayerStateObservable getMainPlayerStateObservable() {
    return mMainPlayerStateObservable;
  }

  public abstract void setLiveAudioUrn(@Nullable String liveAudioUrn);

  @Nullable
  public String getLiveAudioUrn() {
    return mLiveAudioUrn;
  }

  public abstract void setChannel(@Nullable ObservableField<Channel> channel);

  @Nullable
  public ObservableField<Channel> getChannel() {
    return mChannel;
  }

  @NonNull
  public static ItemFeedLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root immediately; with false, root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeedLiveBinding>inflateInternal(inflater, R.layout.item_feed_live, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes on the layout's root element produce no layout
    // parameters until the view is added to one.
    return ViewDataBinding.<ItemFeedLiveBinding>inflateInternal(inflater, R.layout.item_feed_live, null, false, component);
  }

  public static ItemFeedLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view by layout id and casts the result to this abstract type.
    return (ItemFeedLiveBinding)bind(component, view, R.layout.item_feed_live);
  }
}

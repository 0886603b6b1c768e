/*
 * Abstract binding for the media element row: it exposes the Lottie animation, play button, title
 * and progress bar views. It holds five bindable inputs: media, a color action handler, a playlist
 * player state, a position, and a current media wrapped in an ObservableField. The static inflate
 * and bind overloads all resolve R.layout.item_media_element, and those without a component use
 * DataBindingUtil.getDefaultComponent(). Each input has an abstract setter for a subclass and a
 * getter that returns the protected field that setter is expected to fill.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.colors.detail.ColorItemActionHandler;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.utils.PlaylistPlayerSateObservable;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ItemMediaElementBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageButton mediaPlayButton;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final ProgressBar progressBar2;

  @Bindable
  protected C3MediaMetaData mMedia;

  @Bindable
  protected ColorItemActionHandler mActionHandler;

  @Bindable
  protected PlaylistPlayerSateObservable mPlayerStateObservable;

  /**
   * Boxed Integer, so it may be null; getPosition returns it unchanged.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Holds the ObservableField wrapper itself, not its value; getCurrent returns that wrapper,
   * whose value can change without setCurrent being called.
   */
  @Bindable
  protected ObservableField<C3MediaMetaData> mCurrent;

  /**
   * Views are assigned in the order given here; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected ItemMediaElementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ImageButton mediaPlayButton, TextView mediaTitle,
      ProgressBar progressBar2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.mediaPlayButton = mediaPlayButton;
    this.mediaTitle = mediaTitle;
    this.progressBar2 = progressBar2;
  }

  public abstract void setMedia(@Nullable C3MediaMetaData media);

  @Nullable
  public C3MediaMetaData getMedia() {
    return mMedia;
  }

  public abstract void setActionHandler(@Nullable ColorItemActionHandler actionHandler);

  @Nullable
  public ColorItemActionHandler getActionHandler() {
    return mActionHandler;
  }

  public abstract void setPlayerStateObservable(
      @Nullable PlaylistPlayerSateObservable playerStateObservable);

  @Nullable
  public PlaylistPlayerSateObservable getPlayerStateObservable() {
    return mPlayerStateObservable;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setCurrent(@Nullable ObservableField<C3MediaMetaData> current);

  @Nullable
  public ObservableField<C3MediaMetaData> getCurrent() {
    return mCurrent;
  }

  /**
   * Overloads without a component delegate with DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static ItemMediaElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMediaElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemMediaElementBinding)inflateInternal(inflater, R.layout.item_media_element, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemMediaElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMediaElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and not attached, so the caller must add the returned root view.
    return (ItemMediaElementBinding)inflateInternal(inflater, R.layout.item_media_element, null, false, bindingComponent);
  }

  @NonNull
  public static ItemMediaElementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMediaElementBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of item_media_element, since bind looks up the binding for that
    // layout id.
    return (ItemMediaElementBinding)bind(bindingComponent, view, R.layout.item_media_element);
  }
}

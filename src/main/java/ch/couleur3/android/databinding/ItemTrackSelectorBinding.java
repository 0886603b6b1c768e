/*
 * Declares the binding type for a selectable-track row. It holds final references to an enable
 * button, a track image and the artist and title text views, plus three bindable values: an int
 * position, the track and an action handler. The setters are abstract and left to a concrete
 * subclass, while the getters return what was last stored. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_track_selector, and bind attaches to a view
 * already inflated from that layout. Overloads without a component argument use DataBindingUtil's
 * default component.
 */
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

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.spotify.trackSelection.SelectableTrackActionHandler;
import ch.couleur3.android.repository.model.C3SelectableTrack;

public abstract class ItemTrackSelectorBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imageViewEnable;

  @NonNull
  public final ImageView trackImage;

  @NonNull
  public final TextView userTrackArtist;

  @NonNull
  public final TextView userTrackTitle;

  /**
   * A primitive, so it reads 0 rather than null until setPosition is called.
   */
  @Bindable
  protected int mPosition;

  @Bindable
  protected C3SelectableTrack mUserTrack;

  @Bindable
  protected SelectableTrackActionHandler mActionHandler;

  /**
   * The subclass locates and casts the four views; this constructor only keeps them.
   */
  protected ItemTrackSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imageViewEnable, ImageView trackImage, TextView userTrackArtist,
      TextView userTrackTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewEnable = imageViewEnable;
    this.trackImage = trackImage;
    this.userTrackArtist = userTrackArtist;
    this.userTrackTitle = userTrackTitle;
  }

  /**
   * Abstract, so the concrete subclass can record the change and schedule a rebind.
   */
  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setUserTrack(@Nullable C3SelectableTrack userTrack);

  @Nullable
  public C3SelectableTrack getUserTrack() {
    // Null until setUserTrack is called, or after null is set.
    return mUserTrack;
  }

  public abstract void setActionHandler(@Nullable SelectableTrackActionHandler actionHandler);

  @Nullable
  public SelectableTrackActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static ItemTrackSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters and the new view is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrackSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTrackSelectorBinding>inflateInternal(inflater, R.layout.item_track_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTrackSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrackSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false inflates the view with no parent layout parameters and no
    // attachment.
    return ViewDataBinding.<ItemTrackSelectorBinding>inflateInternal(inflater, R.layout.item_track_selector, null, false, component);
  }

  public static ItemTrackSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrackSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_track_selector.
    return (ItemTrackSelectorBinding)bind(component, view, R.layout.item_track_selector);
  }
}

/*
 * Declares the binding type for the show row layout. It holds final references to the favourite
 * icon, the show image, its container frame and the title view, plus the two bindable variables,
 * and leaves the setters to a concrete subclass. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_show, and the bind overloads attach to a view
 * already inflated from that layout. The overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.shows.ShowItem;
import ch.couleur3.android.shows.ShowItemActionHandler;

public abstract class ItemShowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView favoriteImage;

  @NonNull
  public final ImageView showImage;

  @NonNull
  public final FrameLayout showImageContainer;

  @NonNull
  public final TextView showTitle;

  @Bindable
  protected ShowItem mShowItem;

  @Bindable
  protected ShowItemActionHandler mActionHandler;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views arrive
   * already located and cast by the subclass.
   */
  protected ItemShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView favoriteImage, ImageView showImage, FrameLayout showImageContainer,
      TextView showTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favoriteImage = favoriteImage;
    this.showImage = showImage;
    this.showImageContainer = showImageContainer;
    this.showTitle = showTitle;
  }

  /**
   * Implemented by the subclass, which also marks the binding dirty and schedules a rebind.
   */
  public abstract void setShowItem(@Nullable ShowItem showItem);

  @Nullable
  public ShowItem getShowItem() {
    // Returns the last value stored, or null before any setShowItem call.
    return mShowItem;
  }

  public abstract void setActionHandler(@Nullable ShowItemActionHandler actionHandler);

  @Nullable
  public ShowItemActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static ItemShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is left
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShowBinding>inflateInternal(inflater, R.layout.item_show, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view gets no parent layout parameters and is not
    // attached.
    return ViewDataBinding.<ItemShowBinding>inflateInternal(inflater, R.layout.item_show, null, false, component);
  }

  public static ItemShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_show.
    return (ItemShowBinding)bind(component, view, R.layout.item_show);
  }
}

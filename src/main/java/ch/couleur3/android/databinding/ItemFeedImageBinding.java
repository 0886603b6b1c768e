/*
 * Typed handle on the item_feed_image layout. It exposes six views as final fields and holds two
 * bindable variables, an action handler and the media metadata element. The getters return the
 * protected fields, while the setters, and applying the values to the views, are left to the
 * implementing subclass. The static inflate and bind overloads all target R.layout.item_feed_image
 * and use the default binding component when the caller gives none.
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
import ch.couleur3.android.feed.FeedItemActionHandler;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

public abstract class ItemFeedImageBinding extends ViewDataBinding {
  @NonNull
  public final TextView elementText;

  @NonNull
  public final ImageView feedImageView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout imageHeader;

  @NonNull
  public final ImageView imageLink;

  @NonNull
  public final TextView linkText;

  /**
   * Receives clicks from the title, link text and image; the subclass reads it at click time
   * rather than binding it to the views.
   */
  @Bindable
  protected FeedItemActionHandler mActionHandler;

  @Bindable
  protected C3MediaMetaData mElement;

  /**
   * Views arrive in the declared parameter order, which the subclass must match when it takes them
   * from its bindings array; _localFieldCount is the number of observable fields the base class
   * tracks.
   */
  protected ItemFeedImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView elementText, ImageView feedImageView, FrameLayout frameLayout,
      FrameLayout imageHeader, ImageView imageLink, TextView linkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementText = elementText;
    this.feedImageView = feedImageView;
    this.frameLayout = frameLayout;
    this.imageHeader = imageHeader;
    this.imageLink = imageLink;
    this.linkText = linkText;
  }

  public abstract void setActionHandler(@Nullable FeedItemActionHandler actionHandler);

  @Nullable
  public FeedItemActionHandler getActionHandler() {
    return mActionHandler;
  }

  public abstract void setElement(@Nullable C3MediaMetaData element);

  @Nullable
  public C3MediaMetaData getElement() {
    return mElement;
  }

  @NonNull
  public static ItemFeedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root at once; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeedImageBinding>inflateInternal(inflater, R.layout.item_feed_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout_ attributes on the layout's root element produce no layout
    // parameters until the view is added somewhere.
    return ViewDataBinding.<ItemFeedImageBinding>inflateInternal(inflater, R.layout.item_feed_image, null, false, component);
  }

  public static ItemFeedImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFeedImageBinding)bind(component, view, R.layout.item_feed_image);
  }
}

/*
 * Typed handle on the views and variables of the item_feed_header layout. It exposes the challenge
 * image and description views as final fields and holds an event and a presenter for binding
 * expressions. The getters return the protected fields, and the setters are left to the
 * implementing subclass. All static inflate and bind overloads resolve to
 * R.layout.item_feed_header, and they use the default binding component when the caller gives
 * none.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.feed.FeedContract;
import ch.couleur3.android.specialevent.SpecialEvent;

public abstract class ItemFeedHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView challengeImage;

  @NonNull
  public final TextView description;

  /**
   * Protected so the implementing subclass can assign it in setEvent; getEvent and the card click
   * callback read it back unchanged.
   */
  @Bindable
  protected SpecialEvent mEvent;

  @Bindable
  protected FeedContract.Presenter mPresenter;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the two views
   * arrive already located by the subclass.
   */
  protected ItemFeedHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView challengeImage, TextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.challengeImage = challengeImage;
    this.description = description;
  }

  public abstract void setEvent(@Nullable SpecialEvent event);

  @Nullable
  public SpecialEvent getEvent() {
    return mEvent;
  }

  public abstract void setPresenter(@Nullable FeedContract.Presenter presenter);

  @Nullable
  public FeedContract.Presenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ItemFeedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil.getDefaultComponent(), so each pair of
    // overloads shares one path into the library.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeedHeaderBinding>inflateInternal(inflater, R.layout.item_feed_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFeedHeaderBinding>inflateInternal(inflater, R.layout.item_feed_header, null, false, component);
  }

  public static ItemFeedHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the library lookup by layout id; the result is cast to this abstract type.
    return (ItemFeedHeaderBinding)bind(component, view, R.layout.item_feed_header);
  }
}

/*
 * Declares the typed binding for the item_color layout: two final view references, a color
 * metadata value and a click handler, plus static factories that inflate that layout or attach to
 * it. The setters are abstract, so a concrete subclass stores the values and schedules view
 * updates, while the getters here read the protected fields directly. Factories that take no
 * binding component pass DataBindingUtil.getDefaultComponent() to the overload that does.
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
import ch.couleur3.android.colors.ColorItemActionHandler;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

public abstract class ItemColorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView colorImage;

  @NonNull
  public final TextView colorTitle;

  /**
   * Read by the subclass when it binds, so change it through setColor: a direct assignment raises
   * no dirty bit and the views are not refreshed.
   */
  @Bindable
  protected C3MediaMetaData mColor;

  @Bindable
  protected ColorItemActionHandler mActionHandler;

  /**
   * _localFieldCount is the number of observable slots the base class reserves; both views arrive
   * already found in the inflated hierarchy.
   */
  protected ItemColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView colorImage, TextView colorTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorImage = colorImage;
    this.colorTitle = colorTitle;
  }

  public abstract void setColor(@Nullable C3MediaMetaData color);

  @Nullable
  public C3MediaMetaData getColor() {
    return mColor;
  }

  public abstract void setActionHandler(@Nullable ColorItemActionHandler actionHandler);

  @Nullable
  public ColorItemActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // added to it.
    return ViewDataBinding.<ItemColorBinding>inflateInternal(inflater, R.layout.item_color, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so no parent layout parameters are applied and the root comes back
    // unattached.
    return ViewDataBinding.<ItemColorBinding>inflateInternal(inflater, R.layout.item_color, null, false, bindingComponent);
  }

  @NonNull
  public static ItemColorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_color.
    return (ItemColorBinding)bind(bindingComponent, view, R.layout.item_color);
  }
}

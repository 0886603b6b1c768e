/*
 * Binding base for the activity_image_element layout. It exposes the layout's views (background
 * areas, a zoomable PhotoView, lead text, link icon, link text and toolbar) as final fields, and
 * holds one bindable C3MediaMetaData variable. The concrete subclass resolves the views and
 * implements setElement, which writes the field and triggers the view updates. The static inflate
 * and bind overloads all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this
 * layout's resource id. The overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Abstract: the view lookup, dirty tracking and text updates live in the subclass.
 */
public abstract class ActivityImageElementBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final View backgroundHeader;

  @NonNull
  public final PhotoView elementImage;

  @NonNull
  public final TextView elementLead;

  @NonNull
  public final ImageView imageLink;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound variable read by getElement. Only the subclass's setElement writes it.
   */
  @Bindable
  protected C3MediaMetaData mElement;

  /**
   * The subclass passes in views already located in the inflated hierarchy. _localFieldCount is
   * the number of observed local fields it tracks.
   */
  protected ActivityImageElementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background, View backgroundHeader, PhotoView elementImage, TextView elementLead,
      ImageView imageLink, TextView linkText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.backgroundHeader = backgroundHeader;
    this.elementImage = elementImage;
    this.elementLead = elementLead;
    this.imageLink = imageLink;
    this.linkText = linkText;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the element, mark it dirty and schedule a rebind. A null element is
   * allowed.
   */
  public abstract void setElement(@Nullable C3MediaMetaData element);

  @Nullable
  public C3MediaMetaData getElement() {
    return mElement;
  }

  @NonNull
  public static ActivityImageElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImageElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and builds the binding in one step. attachToRoot follows the usual
    // LayoutInflater rule.
    return ViewDataBinding.<ActivityImageElementBinding>inflateInternal(inflater, R.layout.activity_image_element, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImageElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImageElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityImageElementBinding>inflateInternal(inflater, R.layout.activity_image_element, null, false, component);
  }

  public static ActivityImageElementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImageElementBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an already inflated view of this layout. The cast relies on the view having been
    // inflated from activity_image_element.
    return (ActivityImageElementBinding)bind(component, view, R.layout.activity_image_element);
  }
}

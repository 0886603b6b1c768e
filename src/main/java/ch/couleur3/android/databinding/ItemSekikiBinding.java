/*
 * Holds the bindable state and view references for the item_sekiki layout: an action handler and a
 * SekikiTrack, plus three text views (sekikiArtist, sekikiDiffusionTime, sekikiTitle) and a
 * spacer. The setters are abstract and are implemented by the concrete binding. Getters return the
 * stored fields. The static inflate and bind methods create the binding for R.layout.item_sekiki
 * or attach it to an existing view.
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
import androidx.legacy.widget.Space;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.SekikiTrack;
import ch.couleur3.android.sekiki.SekikiActionHandler;

public abstract class ItemSekikiBinding extends ViewDataBinding {

  // variables
  @Bindable
  protected SekikiActionHandler mActionHandler;
  @Bindable
  protected SekikiTrack mSekikiTrack;

  // views
  public final TextView sekikiArtist;
  public final TextView sekikiDiffusionTime;
  public final TextView sekikiTitle;
  public final Space spacer;
  // variable setters

  public abstract void setActionHandler(@Nullable SekikiActionHandler ActionHandler);

  public abstract void setSekikiTrack(@Nullable SekikiTrack SekikiTrack);

  // getters

  public SekikiTrack getSekikiTrack() {
    return this.mSekikiTrack;
  }

  @Nullable
  public SekikiActionHandler getActionHandler() {
    return this.mActionHandler;
  }

  /**
   * Receives the views already located in the inflated layout; localFieldCount tells the base
   * class how many observable slots to reserve.
   */
  protected ItemSekikiBinding(Object bindingComponent, View root, int localFieldCount,
      TextView sekikiArtist, TextView sekikiDiffusionTime, TextView sekikiTitle, Space spacer) {
    super(bindingComponent, root, localFieldCount);
    this.sekikiArtist = sekikiArtist;
    this.sekikiDiffusionTime = sekikiDiffusionTime;
    this.sekikiTitle = sekikiTitle;
    this.spacer = spacer;
  }

  @NonNull
  public static ItemSekikiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated overload takes an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSekikiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The cast relies on item_sekiki being bound to this class.
    return (ItemSekikiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_sekiki, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemSekikiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSekikiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Not attached to any parent, so the caller must add the root view.
    return (ItemSekikiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_sekiki, null, false, bindingComponent);
  }

  /**
   * Returns the binding for a view already inflated from item_sekiki.
   */
  public static ItemSekikiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSekikiBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemSekikiBinding)bind(bindingComponent, view, R.layout.item_sekiki);
  }
}

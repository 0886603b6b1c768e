/*
 * Concrete binding for the image element screen. The constructor maps the inflated views into
 * slots, passes them to the base class and schedules a full refresh. setElement and invalidateAll
 * each set a dirty bit and request a rebind. executeBindings then takes and clears the bits and,
 * when either bit is set, writes the element's subTitle into elementLead and hands the element to
 * CustomBindingAdapter.formatUrl for linkText. No observable fields are tracked, so only these two
 * calls cause updates.
 */
package ch.couleur3.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

public class ActivityImageElementBindingImpl extends ActivityImageElementBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots in the bindings array. Slots 0 to 2 (root, lead text, link text) are
    // not listed here; their tags are cleared in the constructor once mapping is done.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.element_image, 3);
    sViewsWithIds.put(R.id.backgroundHeader, 4);
    sViewsWithIds.put(R.id.background, 5);
    sViewsWithIds.put(R.id.imageLink, 6);
    sViewsWithIds.put(R.id.toolbar, 7);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityImageElementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the slot count, covering indexes 0 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityImageElementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 matches onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[4]
        , (com.github.chrisbanes.photoview.PhotoView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[7]
        );
    this.elementLead.setTag(null);
    this.linkText.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the full-refresh bit so the first executeBindings pass updates both text views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-refresh bit. executeBindings tests it together with the element bit
        // through the mask 0x3.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 7 is the id for the element variable. Any other id is rejected with false.
    if (7 == variableId) {
      setElement((C3MediaMetaData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setElement(@Nullable C3MediaMetaData Element) {
    this.mElement = Element;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that property 7 changed before the rebind is scheduled.
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The bits are taken and cleared under the lock, so a change made while binding sets new
      // bits and triggers another pass.
      mDirtyFlags = 0;
    }
    java.lang.String elementSubTitle = null;
    ch.couleur3.android.repository.model.metadata.C3MediaMetaData element = mElement;

    // Example: after setElement alone, dirty is 0x1 and 0x1 & 0x3 is nonzero, so both views are
    // updated.
    if ((dirtyFlags & 0x3L) != 0) {

        // A null element leaves elementSubTitle null, and the lead text is set from null.
        // formatUrl still receives the null element.
        if (element != null) {
          // read element.subTitle
          elementSubTitle = element.subTitle;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elementLead, elementSubTitle);
        ch.couleur3.android.utils.CustomBindingAdapter.formatUrl(this.linkText, element);
    }
  }

  /**
   * Starts as all ones, but the constructor immediately replaces it through invalidateAll.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): element
        flag 1 (0x2L): null
    flag mapping end*/
}

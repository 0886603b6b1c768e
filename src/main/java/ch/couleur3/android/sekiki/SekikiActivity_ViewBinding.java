/*
 * ButterKnife binding that finds the toolbar in the activity's decor view and assigns it to the
 * activity's toolbar field; unbind clears that field.
 */
package ch.couleur3.android.sekiki;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class SekikiActivity_ViewBinding implements Unbinder {
  private SekikiActivity target;

  public SekikiActivity_ViewBinding(SekikiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SekikiActivity_ViewBinding(SekikiActivity target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SekikiActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}

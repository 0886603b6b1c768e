/*
 * Binds the activity's toolbar field from its view tree, and clears it on unbind. A second unbind
 * throws.
 */
package ch.couleur3.android.applictoi.end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class ApplicToiEndActivity_ViewBinding implements Unbinder {
  private ApplicToiEndActivity target;

  @UiThread
  public ApplicToiEndActivity_ViewBinding(ApplicToiEndActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplicToiEndActivity_ViewBinding(ApplicToiEndActivity target, View source) {
    this.target = target;

    // A missing view fails the binding with an error that names the field through the description
    // string.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicToiEndActivity target = this.target;
    // Nulling target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}

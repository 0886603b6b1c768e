/*
 * Binds the uploading fragment's progressBar field from its view, and clears it on unbind. A
 * second unbind throws.
 */
package ch.couleur3.android.applictoi.end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class ApplicToiStateUploadingFragment_ViewBinding implements Unbinder {
  private ApplicToiStateUploadingFragment target;

  @UiThread
  public ApplicToiStateUploadingFragment_ViewBinding(ApplicToiStateUploadingFragment target,
      View source) {
    this.target = target;

    // A missing or wrongly typed view fails the binding with an error that names the field.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", DonutProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicToiStateUploadingFragment target = this.target;
    // Nulling target makes a repeated unbind fail here instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}

/*
 * Wires the retry button of the error fragment to its onRetryClicked method. It keeps a reference
 * to the button so that unbind can remove the listener, and a second unbind throws.
 */
package ch.couleur3.android.applictoi.end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class ApplicToiStateErrorFragment_ViewBinding implements Unbinder {
  private ApplicToiStateErrorFragment target;

  /**
   * Held only so that unbind can detach the listener.
   */
  private View buttonRetryView;

  @UiThread
  public ApplicToiStateErrorFragment_ViewBinding(final ApplicToiStateErrorFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonRetry, "method 'onRetryClicked'");
    buttonRetryView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not trigger two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // After this check target is nulled, so a second unbind throws instead of touching the
    // released button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonRetryView.setOnClickListener(null);
    buttonRetryView = null;
  }
}

/*
 * Wires the success fragment's button to its onTchoClicked method. It keeps a reference to the
 * button so that unbind can remove the listener, and a second unbind throws.
 */
package ch.couleur3.android.applictoi.end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class ApplicToiStateSucessFragment_ViewBinding implements Unbinder {
  private ApplicToiStateSucessFragment target;

  /**
   * Held only so that unbind can detach the listener.
   */
  private View buttonTchoView;

  @UiThread
  public ApplicToiStateSucessFragment_ViewBinding(final ApplicToiStateSucessFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonTcho, "method 'onTchoClicked'");
    buttonTchoView = view;
    // The debounced listener drops repeated quick taps, so the handler is not run twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTchoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target makes a repeated unbind throw before it touches the released button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonTchoView.setOnClickListener(null);
    buttonTchoView = null;
  }
}

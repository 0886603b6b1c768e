/*
 * Connects the fragment's list, empty view and next button fields to views in the given root, and
 * routes clicks on the next button and the add-track view to the fragment's handlers. The clicked
 * views are kept so that unbind can detach their listeners after clearing the fields; a second
 * unbind throws.
 */
package ch.couleur3.android.applictoi.manual;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class ApplicToiManualFragment_ViewBinding implements Unbinder {
  private ApplicToiManualFragment target;

  private View nextButtonClickView;

  private View addTrackClickView;

  @UiThread
  public ApplicToiManualFragment_ViewBinding(final ApplicToiManualFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_tracks_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    View view;
    // The next button is both a field and a click target, so it is looked up once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.next_button, "field 'next'", Button.class);
    nextButtonClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap doesn't advance or
    // open adding twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_user_track, "method 'addFromEmptyClicked'");
    addTrackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFromEmptyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicToiManualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
    target.next = null;

    nextButtonClickView.setOnClickListener(null);
    nextButtonClickView = null;
    addTrackClickView.setOnClickListener(null);
    addTrackClickView = null;
  }
}

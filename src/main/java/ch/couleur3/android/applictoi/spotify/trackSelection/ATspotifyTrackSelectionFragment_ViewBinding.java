/*
 * Connects the fragment's annotated fields and click handlers to views in its inflated layout, and
 * undoes that connection. The constructor looks up each required view by id, assigns it to the
 * matching fragment field and wires the next and select-all buttons to onNextClicked and
 * onSelectAllClicked. unbind may run only once; it clears the fields and removes both click
 * listeners so the fragment no longer references the views.
 */
package ch.couleur3.android.applictoi.spotify.trackSelection;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class ATspotifyTrackSelectionFragment_ViewBinding implements Unbinder {
  private ATspotifyTrackSelectionFragment target;

  /**
   * Kept so unbind can detach the next button's listener.
   */
  private View view7f0a01c1;

  /**
   * Kept so unbind can detach the select-all listener, since this view is not stored on the
   * fragment.
   */
  private View view7f0a0248;

  @UiThread
  public ATspotifyTrackSelectionFragment_ViewBinding(final ATspotifyTrackSelectionFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'buttonNext' and method 'onNextClicked'");
    target.buttonNext = Utils.castView(view, R.id.next_button, "field 'buttonNext'", Button.class);
    view7f0a01c1 = view;
    // The debouncing listener ignores a click that follows too closely on an earlier one, so a
    // double tap does not advance twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.playlistImage = Utils.findRequiredViewAsType(source, R.id.playlistImage, "field 'playlistImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectAll, "method 'onSelectAllClicked'");
    view7f0a0248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ATspotifyTrackSelectionFragment target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.buttonNext = null;
    target.empty = null;
    target.refreshLayout = null;
    target.playlistImage = null;

    view7f0a01c1.setOnClickListener(null);
    view7f0a01c1 = null;
    view7f0a0248.setOnClickListener(null);
    view7f0a0248 = null;
  }
}

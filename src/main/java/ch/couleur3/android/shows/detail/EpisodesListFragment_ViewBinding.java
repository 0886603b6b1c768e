/*
 * Connects the fragment's four view fields to views in its layout by id, and clears them again.
 * The constructor looks up each required view and checks its type, failing when a view is missing
 * or has another type. unbind sets the fields to null and may run only once.
 */
package ch.couleur3.android.shows.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class EpisodesListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  private EpisodesListFragment target;

  @UiThread
  public EpisodesListFragment_ViewBinding(EpisodesListFragment target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.episodes_refresh_layout, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.episodes_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's isActive returns false, since recyclerView is null.
    target.swipeContainer = null;
    target.recyclerView = null;
    target.empty = null;
    target.error = null;
  }
}

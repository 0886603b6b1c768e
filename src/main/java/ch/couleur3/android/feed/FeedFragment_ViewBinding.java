/*
 * Binds the four view fields of FeedFragment from an inflated root by their ids, and later clears
 * them. The constructor fails at once if an id is missing or has the wrong type. Unbinding sets
 * the fields to null.
 */
package ch.couleur3.android.feed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class FeedFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value here means the bindings have already been cleared.
     */
    private FeedFragment target;

    @UiThread
    public FeedFragment_ViewBinding(FeedFragment target, View source) {
        this.target = target;

        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.feed_refresh_layout, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.feed_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
        target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedFragment target = this.target;
        // A second unbind therefore throws instead of silently clearing fields that may belong to
        // a newer binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeContainer = null;
        target.recyclerView = null;
        target.empty = null;
        target.error = null;
    }
}

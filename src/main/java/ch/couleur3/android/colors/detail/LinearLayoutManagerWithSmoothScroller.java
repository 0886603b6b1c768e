/*
 * LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with a
 * start-aligned vertical snap.
 */
package ch.couleur3.android.colors.detail;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose smooth scroll brings the target item to the top of the list, where
 * the colour detail reads its selected item.
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the item's top edge with the list's top edge; the default
                // preference only scrolls until the item is visible. Only the vertical preference
                // is changed, so horizontal scrolling keeps the default.
                return SNAP_TO_START;
            }
        };
        // A new scroller is built for each call; startSmoothScroll stops any smooth scroll already
        // running before starting this one.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

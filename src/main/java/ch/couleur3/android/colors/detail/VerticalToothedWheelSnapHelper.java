/*
 * Snaps a vertically scrolling RecyclerView so that the child whose decorated top edge is nearest
 * the reference line settles exactly on it. findSnapView picks that child.
 * calculateDistanceToFinalSnap turns it into a vertical scroll offset. findTargetSnapPosition
 * starts from the same child on a fling and moves a clamped number of positions: one step in the
 * fling's direction while engaged, or a velocity-scaled count while disengaged. All three methods
 * share one cached OrientationHelper, which is rebuilt whenever a different layout manager is
 * passed in.
 */
package ch.couleur3.android.colors.detail;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class VerticalToothedWheelSnapHelper extends SnapHelper {

    public static final String TAG = "Snaper";
    private OrientationHelper orientationHelper;
    private RecyclerView.LayoutManager layoutManagerForHelper;
    /**
     * Positions moved per 30000 units of vertical fling velocity while disengaged; it is unused
     * while engaged.
     */
    private int maxDisengagedSnap = 1;
    /**
     * Engaged by default, so a fling moves at most one item until engage(false) is called.
     */
    private boolean engaged = true;

    public void setMaxDisengagedSnap(int max) {
        this.maxDisengagedSnap = max;
    }

    public void engage(boolean engage) {
        engaged = engage;
    }

    public boolean isEngaged() {
        return engaged;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        out[0] = 0;
        orientationHelper = getVerticalHelper(layoutManager);
        // A positive value scrolls content up. For example, a child top at 120 with a top padding
        // of 20 gives a scroll of 100. The horizontal component is always 0.
        out[1] = orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding();
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        orientationHelper = getVerticalHelper(layoutManager);
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        int referenceLine;
        // With clipToPadding the reference line is the padded top edge. Without it, children may
        // draw under the padding, so the view's own top (0) is used.
        if (layoutManager.getClipToPadding()) {
            referenceLine = orientationHelper.getStartAfterPadding();
        } else {
            referenceLine = 0;
        }
        // Starting from Integer.MAX_VALUE lets the first child always win. The strict < keeps the
        // earlier child on a tie.
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childLine = orientationHelper.getDecoratedStart(child);
            int distanceToStart = Math.abs(childLine - referenceLine);
            if (distanceToStart < absClosest) {
                absClosest = distanceToStart;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Layout managers that cannot report a scroll direction get NO_POSITION, which leaves the
        // fling unsnapped.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }
        // NO_POSITION here covers a child that has no adapter position, for example one being
        // removed.
        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // engaged: one item per fling, in the fling's direction; disengaged: distance scales with
        // vertical velocity
        int go = engaged ? (velocityY < 0 ? -1 : 1) : (int) (((float) maxDisengagedSnap) * ((float) velocityY / 30000f));
        int cible = currentPosition + go;
        // The target is clamped to 0..itemCount-1, so large velocities stop at the first or last
        // item.
        if (cible < 0) {
            cible = 0;
        }
        if (cible >= itemCount) {
            cible = itemCount - 1;
        }
        return cible;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // The reference check makes sure a helper built for an earlier layout manager is never
        // reused.
        if (orientationHelper == null || layoutManagerForHelper != layoutManager) {
            layoutManagerForHelper = layoutManager;
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return orientationHelper;
    }

}

/*
 * Lays out the children of a FrameLayout along an arc centred on the top of a circle inside the
 * view. The angular step between children is fixed, so their spacing does not depend on how many
 * there are. After the normal FrameLayout pass in onLayout, each child is moved to its point on
 * the arc with its size kept, and the whole arc is shifted down towards the bottom edge. If
 * neighbouring children then overlap, the inner children are raised by half the largest overlap
 * height while the first and last stay put.
 */
package ch.couleur3.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

/**
 * RadialMenuView is a FrameLayout that positions its children radially.
 */
public class RadialMenuView extends FrameLayout {
    private static final String LOG_CAT = "RadiaMenuView";

    private int maxMenuItem; // used to equivalently space buttons. Circle/2PI is divided by maxMenuItem

    private static final int MAX_MENU_ITEM = 9;

    // Constructor
    public RadialMenuView(Context context) {
        this(context, null);
    }

    public RadialMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initValues();
        if (this.isInEditMode() && getChildCount() > 0) {
            // update buttons positions
            updateButtonsPositions();
        }
    }

    private void initValues() {
        maxMenuItem = MAX_MENU_ITEM;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout must run first, because updateButtonsPositions and layoutItemView read
        // each child's current bounds to get its size.
        super.onLayout(changed, left, top, right, bottom);
        Log.v(LOG_CAT, "onMeasure(left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom);
        // update buttons positions
        if (getChildCount() > 0) {
            updateButtonsPositions();
        }
    }

    private Rect maxHeight(Rect rect0, Rect rect1) {
        return rect0.height() <=rect1.height() ? rect1 : rect0;
    }

    private Rect overlap(View view0, View view1) {
        int left = Math.max(view0.getLeft(), view1.getLeft());
        int right = Math.min(view0.getRight(), view1.getRight());
        int top = Math.max(view0.getTop(), view1.getTop());
        int bottom = Math.min(view0.getBottom(), view1.getBottom());

        return new Rect(left, top, right, bottom);
    }

    private void updateButtonsPositions() {
        View child = this.getChildAt(0);
        int childCount = getChildCount();
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius comes from child 0 only: its width and 8px come off the available size. For
        // example, a 400x300 view with a 60px child gives diameter 300 - 60 = 240 and radius (240
        // + 10) / 2 = 125.
        int diameter = Math.min(getWidth() - 8, getHeight());
        diameter -= child.getRight() - child.getLeft();
        int radius = (diameter + 10) / 2;

        double radianDiff = 2.0 * Math.PI / (maxMenuItem + 1); // the extra slot keeps the last and first element apart
        // The start angle centres the fan on -π/2, which is straight up on screen. With 5 children
        // and a step of 2π/10 = 36°, the angles are -162°, -126°, -90°, -54° and -18°.
        double radian = -(Math.PI + radianDiff * (childCount - 1)) / 2;

        // calculate max Y
        int maxDY = 0;
        for (int i = 0; i < childCount; i++) {
            double rad = i * radianDiff + radian;
            double tmp = centerY + radius * Math.sin(rad);
            int dY = (int)Math.abs(tmp);
            maxDY = Math.max(dY, maxDY);
        }

        // The offset pushes every item down by the view height minus the larger of radius and the
        // lowest arc point. In the 400x300 example, maxDY is 111, so the offset is 300 - 125 =
        // 175.
        int offset = getHeight() - Math.max(radius, maxDY);

        // position the items
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);

            double rad = radian + i * radianDiff;
            int x = (int) (centerX + radius * Math.cos(rad));
            // The child's height is subtracted here, and layoutItemView then centres the child on
            // (x, y), so the child's centre ends one child height above its arc point.
            int y = (int) (centerY + radius * Math.sin(rad) + offset - (child.getBottom() - child.getTop()));
            layoutItemView(child, x, y);
        }

        // check the overlap
        Rect overlapArea = new Rect(0, 0, 0, 0);
        for (int i = 0; i < childCount - 1; i++) {
            View firstView= getChildAt(i);
            View secondView= getChildAt(i + 1);
            // Neighbours that do not overlap give a rectangle whose bottom is above its top, so
            // its height is not positive and never wins; on a tie the accumulated rectangle is
            // kept.
            overlapArea = maxHeight(overlap(firstView, secondView), overlapArea);

        }
        if (overlapArea.height() > 1) {
            offset += -overlapArea.height() / 2;
            Log.i(LOG_CAT, "Overlaping correction=" + overlapArea.height());
            // Starting at 1 and stopping before childCount - 1 leaves the first and last child
            // where the first pass put them.
            for (int i = 1; i < childCount -1; i++) {
                child = getChildAt(i);

                double rad = radian + i * radianDiff;
                int x = (int) (centerX + radius * Math.cos(rad));
                int y = (int) (centerY + radius * Math.sin(rad) + offset - (child.getBottom() - child.getTop()));
                layoutItemView(child, x, y);
            }

        }
    }

    /**
     * Centres v on (x, y) with its existing size, using half sizes rounded down, so an odd size
     * shrinks by one pixel: a width of 61 becomes 60.
     */
    private void layoutItemView(View v, int x, int y) {
        int deltaW = (v.getRight() - v.getLeft()) / 2;
        int deltaH = (v.getBottom() - v.getTop()) / 2;
        v.layout(x - deltaW, y - deltaH, x + deltaW, y + deltaH);
    }
}

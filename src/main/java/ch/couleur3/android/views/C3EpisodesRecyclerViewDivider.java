/*
 * Draws a drawable line below each visible RecyclerView item, beneath the item content, unless the
 * item view carries a TRUE tag under R.id.no_divider. The drawable comes either from the theme's
 * android:listDivider attribute or from a given drawable resource.
 */
package ch.couleur3.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.R;

public class C3EpisodesRecyclerViewDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{ android.R.attr.listDivider };

    private Drawable divider;

    public C3EpisodesRecyclerViewDivider(Context context) {
        // The TypedArray holds only listDivider, so index 0 is that drawable; recycle releases the
        // array once the drawable has been read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    public C3EpisodesRecyclerViewDivider(Context context, int dividerRessourceId) {
        divider = ContextCompat.getDrawable(context, dividerRessourceId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // A missing tag or a FALSE tag draws the divider; only TRUE suppresses it for that
            // item.
            if (((Boolean) child.getTag(R.id.no_divider)) == null || !((Boolean) child.getTag(R.id.no_divider))) {
                drawDivider(c, child, left, right);
            }
        }
    }

    private void drawDivider(Canvas c, View child, int left, int right) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The line starts under the child's bottom margin and is as tall as the drawable's
        // intrinsic height: a child bottom of 200 with margin 8 and a 2px drawable gives a line
        // from 208 to 210.
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + divider.getIntrinsicHeight();

        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }
}

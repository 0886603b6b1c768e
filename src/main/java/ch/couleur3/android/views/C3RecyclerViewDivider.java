/*
 * A vertical DividerItemDecoration whose divider is the app's line_divider drawable, set after the
 * super constructor in place of the default one.
 */
package ch.couleur3.android.views;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import ch.couleur3.android.R;

public class C3RecyclerViewDivider extends DividerItemDecoration {
    public C3RecyclerViewDivider(Context context) {
        super(context, DividerItemDecoration.VERTICAL);
        setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider));
    }
}

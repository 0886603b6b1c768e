/*
 * Binds a ShowDetailActivity's view fields to views looked up by ID and wires a debounced click on
 * the show title to the activity's onTitleClick. The constructor fails if any view is missing or
 * of the wrong type. unbind reverses everything by nulling each bound field and detaching the
 * click listener, and a second unbind throws.
 */
package ch.couleur3.android.shows.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ShowDetailActivity_ViewBinding implements Unbinder {
    private ShowDetailActivity target;

    /**
     * Kept apart from target.showTitle so unbind can still remove the click listener after the
     * activity's field has been cleared.
     */
    private View showTitleView;

    @UiThread
    public ShowDetailActivity_ViewBinding(ShowDetailActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowDetailActivity_ViewBinding(final ShowDetailActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.showImage = Utils.findRequiredViewAsType(source, R.id.show_image, "field 'showImage'", ImageView.class);
        // Looked up as a plain View with no type check, unlike the fields around it.
        target.showDescriptionView = Utils.findRequiredView(source, R.id.show_description_view, "field 'showDescriptionView'");
        target.showDescriptionIndicator = Utils.findRequiredViewAsType(source, R.id.show_description_expand_indicator, "field 'showDescriptionIndicator'", ImageView.class);
        target.showDescription = Utils.findRequiredViewAsType(source, R.id.show_description, "field 'showDescription'", TextView.class);
        // One lookup serves both the field and the click listener, and the description names both
        // uses so a missing-view error reports each.
        view = Utils.findRequiredView(source, R.id.label_show_title, "field 'showTitle' and method 'onTitleClick'");
        target.showTitle = Utils.castView(view, R.id.label_show_title, "field 'showTitle'", TextView.class);
        showTitleView = view;
        // The debouncing listener drops clicks that arrive too close together, so a rapid double
        // tap calls onTitleClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowDetailActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.frame = null;
        target.coordinatorLayout = null;
        target.collapsingToolbar = null;
        target.showImage = null;
        target.showDescriptionView = null;
        target.showDescriptionIndicator = null;
        target.showDescription = null;
        target.showTitle = null;

        showTitleView.setOnClickListener(null);
        showTitleView = null;
    }
}

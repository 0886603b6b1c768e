/*
 * Finds the fragment's five bound views in the inflated layout by id and assigns them to its
 * fields, failing with a descriptive error if a required view is missing or of the wrong type.
 * unbind nulls the same fields once; the fragment's isActive relies on recyclerView becoming null
 * here.
 */
package ch.couleur3.android.colors.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class ColorDetailFragment_ViewBinding implements Unbinder {
	private ColorDetailFragment target;

	@UiThread
	public ColorDetailFragment_ViewBinding(ColorDetailFragment target, View source) {
		this.target = target;

		target.mainMediaImage = Utils.findRequiredViewAsType(source, R.id.media_background_image, "field 'mainMediaImage'", ImageView.class);
		target.refreshIndicator = Utils.findRequiredView(source, R.id.color_refresh_indicator, "field 'refreshIndicator'");
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.color_recyclerview, "field 'recyclerView'", RecyclerView.class);
		target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
		target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
	}

	@Override
	public void unbind() {
		ColorDetailFragment target = this.target;
		// A second call throws, because target is cleared right after this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mainMediaImage = null;
		target.refreshIndicator = null;
		target.recyclerView = null;
		target.empty = null;
		target.error = null;
	}
}

/*
 * Binds the three image views of ShowsAdapter.ViewHolder from its row view by id, and clears them
 * again on unbind. findRequiredView fails if the row layout lacks a view with the given id. unbind
 * may be called only once; a second call throws IllegalStateException because target is already
 * null.
 */
package ch.couleur3.android.shows;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class ShowsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowsAdapter.ViewHolder target;

  public ShowsAdapter$ViewHolder_ViewBinding(ShowsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageContainer = Utils.findRequiredView(source, R.id.show_image_container, "field 'imageContainer'");
    target.imageShow = Utils.findRequiredViewAsType(source, R.id.show_image, "field 'imageShow'", ImageView.class);
    target.favorite_image = Utils.findRequiredViewAsType(source, R.id.favorite_image, "field 'favorite_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageContainer = null;
    target.imageShow = null;
    target.favorite_image = null;
  }
}

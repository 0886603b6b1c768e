/*
 * Wires the image, title and artist views of a track row into the row holder's fields from a given
 * root view, and clears those fields again on unbind. A second unbind finds the target already
 * cleared and throws.
 */
package ch.couleur3.android.applictoi.manual;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class ApplicToiManualAdapter$TrackViewHolder_ViewBinding implements Unbinder {
  private ApplicToiManualAdapter.TrackViewHolder target;

  @UiThread
  public ApplicToiManualAdapter$TrackViewHolder_ViewBinding(ApplicToiManualAdapter.TrackViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks that id or the view
    // has another type.
    target.image = Utils.findRequiredViewAsType(source, R.id.user_track_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.user_track_title, "field 'title'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.user_track_artist, "field 'artist'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicToiManualAdapter.TrackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.artist = null;
  }
}

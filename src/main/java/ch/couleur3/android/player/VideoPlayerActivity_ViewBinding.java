/*
 * Butter Knife binding that lets the parent binding bind its views first, then looks up
 * recyclerView and nextVideoLayout under the same root. On unbind it nulls them and then calls the
 * parent.
 */
package ch.couleur3.android.player;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class VideoPlayerActivity_ViewBinding extends PlayerActivity_ViewBinding {
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nextVideoLayout = Utils.findRequiredViewAsType(source, R.id.nextVideoLayout, "field 'nextVideoLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nextVideoLayout = null;

    super.unbind();
  }
}

/*
 * Finds the toolbar of SpotifyLoginActivity by id and clears it on unbind. The one-argument
 * constructor searches from the window's decor view, so the content view must already be set.
 */
package ch.couleur3.android.applictoi.spotify.login;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class SpotifyLoginActivity_ViewBinding implements Unbinder {
  private SpotifyLoginActivity target;

  @UiThread
  public SpotifyLoginActivity_ViewBinding(SpotifyLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpotifyLoginActivity_ViewBinding(SpotifyLoginActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SpotifyLoginActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}

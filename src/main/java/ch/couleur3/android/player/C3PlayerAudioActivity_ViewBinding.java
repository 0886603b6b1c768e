/*
 * Binds the toolbar of C3PlayerAudioActivity with ButterKnife, using the window's decor view as
 * the default root. The lookup throws if the toolbar id is missing or is not a Toolbar. unbind
 * clears the field and throws if it is called a second time.
 */
package ch.couleur3.android.player;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class C3PlayerAudioActivity_ViewBinding implements Unbinder {
  private C3PlayerAudioActivity target;

  public C3PlayerAudioActivity_ViewBinding(C3PlayerAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public C3PlayerAudioActivity_ViewBinding(C3PlayerAudioActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    C3PlayerAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}

/*
 * Binds the PlayerActivity's toolbar, description text and share button to views found by id, and
 * wires the share button to the activity's onClickShare through a debounced listener. unbind
 * reverses all of it and may run only once.
 */
package ch.couleur3.android.player;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  private View shareButtonView;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // With no explicit root view, lookups start from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playDescription = Utils.findRequiredViewAsType(source, R.id.playDescription, "field 'playDescription'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.shareButton, "field 'shareButton' and method 'onClickShare'");
    target.shareButton = Utils.castView(view, R.id.shareButton, "field 'shareButton'", AppCompatImageButton.class);
    // Kept separately so unbind can still remove the click listener after it nulls the target's
    // field.
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.playDescription = null;
    target.shareButton = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}

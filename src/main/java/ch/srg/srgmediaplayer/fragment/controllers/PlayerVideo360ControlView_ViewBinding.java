/*
 * Connects a PlayerVideo360ControlView to the button with id R.id.button_Playvideo360. The
 * constructor finds that required view under the source, casts it to ImageButton into the target's
 * buttonPlayVideo360 field, and attaches a debouncing click listener that calls
 * buttonPlayVideo360Clicked. The view is kept in view2131427378 so that unbind can later detach
 * the listener and clear the field.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.srg.srgmediaplayer.fragment.R;

public class PlayerVideo360ControlView_ViewBinding implements Unbinder {
  private PlayerVideo360ControlView target;

  private View view2131427378;

  public PlayerVideo360ControlView_ViewBinding(PlayerVideo360ControlView target) {
    // Uses the target itself as the source root, so the button must lie inside the target view.
    this(target, target);
  }

  public PlayerVideo360ControlView_ViewBinding(final PlayerVideo360ControlView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_Playvideo360, "field 'buttonPlayVideo360' and method 'buttonPlayVideo360Clicked'");
    target.buttonPlayVideo360 = Utils.castView(view, R.id.button_Playvideo360, "field 'buttonPlayVideo360'", ImageButton.class);
    view2131427378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonPlayVideo360Clicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerVideo360ControlView target = this.target;
    // The target is nulled on the first call, so a second unbind throws here instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPlayVideo360 = null;

    view2131427378.setOnClickListener(null);
    view2131427378 = null;
  }
}

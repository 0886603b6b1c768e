/*
 * Connects PlayerPlaybackControlView's four button fields and click handlers to the views in its
 * inflated layout. The constructor looks up each required id in source, casts it to ImageButton,
 * stores it on the target and installs a DebouncingOnClickListener that calls the matching click
 * method. unbind reverses all of this by clearing the target's fields, the listeners and its own
 * references, and it works only once.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.srg.srgmediaplayer.fragment.R;

public class PlayerPlaybackControlView_ViewBinding implements Unbinder {
  private PlayerPlaybackControlView target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listeners after clearing
   * those fields.
   */
  private View viewCenter;

  private View viewBackward;

  private View viewForward;

  private View viewBackToLive;

  public PlayerPlaybackControlView_ViewBinding(PlayerPlaybackControlView target) {
    // Uses the target itself as the search root, which fits a view that inflated its layout into
    // itself.
    this(target, target);
  }

  public PlayerPlaybackControlView_ViewBinding(final PlayerPlaybackControlView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is not found, and the text names both
    // the field and the click method tied to that id.
    view = Utils.findRequiredView(source, R.id.player_control_button_center, "field 'playerControlButtonCenter' and method 'onCenterClick'");
    target.playerControlButtonCenter = Utils.castView(view, R.id.player_control_button_center, "field 'playerControlButtonCenter'", ImageButton.class);
    viewCenter = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // onCenterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCenterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_control_button_backward, "field 'playerControlButtonBackward' and method 'onBackwardClick'");
    target.playerControlButtonBackward = Utils.castView(view, R.id.player_control_button_backward, "field 'playerControlButtonBackward'", ImageButton.class);
    viewBackward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackwardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_control_button_forward, "field 'playerControlButtonForward' and method 'onForwardClick'");
    target.playerControlButtonForward = Utils.castView(view, R.id.player_control_button_forward, "field 'playerControlButtonForward'", ImageButton.class);
    viewForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForwardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_control_button_back_to_live, "field 'playerControlButtonBackToLive' and method 'onBackToLiveClick'");
    target.playerControlButtonBackToLive = Utils.castView(view, R.id.player_control_button_back_to_live, "field 'playerControlButtonBackToLive'", ImageButton.class);
    viewBackToLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackToLiveClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerPlaybackControlView target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerControlButtonCenter = null;
    target.playerControlButtonBackward = null;
    target.playerControlButtonForward = null;
    target.playerControlButtonBackToLive = null;

    // Removing the listeners means the views no longer hold callbacks into the target.
    viewCenter.setOnClickListener(null);
    viewCenter = null;
    viewBackward.setOnClickListener(null);
    viewBackward = null;
    viewForward.setOnClickListener(null);
    viewForward = null;
    viewBackToLive.setOnClickListener(null);
    viewBackToLive = null;
  }
}

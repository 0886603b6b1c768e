/*
 * Fills PlayerSeekBarView's package-visible fields by looking up its four child views by id in a
 * source view and resolving the live and on-demand hint colours from resources. unbind() nulls the
 * view fields and may run only once.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.srg.srgmediaplayer.fragment.R;

public class PlayerSeekBarView_ViewBinding implements Unbinder {
  private PlayerSeekBarView target;

  public PlayerSeekBarView_ViewBinding(PlayerSeekBarView target) {
    // The view itself is the source, since PlayerSeekBarView inflates its layout into itself.
    this(target, target);
  }

  public PlayerSeekBarView_ViewBinding(PlayerSeekBarView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.hourHintTail = Utils.findRequiredViewAsType(source, R.id.player_control_hour_hint_tail, "field 'hourHintTail'", ImageView.class);
    target.hourHint = Utils.findRequiredViewAsType(source, R.id.player_control_hour_hint, "field 'hourHint'", TextView.class);
    target.playerControlSeekBar = Utils.findRequiredViewAsType(source, R.id.time_seek_bar, "field 'playerControlSeekBar'", SeekBar.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.player_control_time_right, "field 'durationView'", TextView.class);

    Context context = source.getContext();
    target.liveBackgroundColor = ContextCompat.getColor(context, R.color.srg_live_color);
    target.onDemandBackgroundColor = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  public void unbind() {
    PlayerSeekBarView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the two colour ints stay set.
    target.hourHintTail = null;
    target.hourHint = null;
    target.playerControlSeekBar = null;
    target.durationView = null;
  }
}

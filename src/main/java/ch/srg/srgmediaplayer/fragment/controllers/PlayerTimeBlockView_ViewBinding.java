/*
 * Binds a PlayerTimeBlockView's fields to views found under a source view and to string resources,
 * following ButterKnife's Unbinder pattern. The one-argument constructor uses the target itself as
 * the source. Each view is required: Utils.findRequiredViewAsType fails when the id is missing or
 * of another type, naming the field in its message.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.srg.srgmediaplayer.fragment.R;
import ch.srg.srgmediaplayer.fragment.views.CountDownView;

public class PlayerTimeBlockView_ViewBinding implements Unbinder {
  private PlayerTimeBlockView target;

  @UiThread
  public PlayerTimeBlockView_ViewBinding(PlayerTimeBlockView target) {
    this(target, target);
  }

  @UiThread
  public PlayerTimeBlockView_ViewBinding(PlayerTimeBlockView target, View source) {
    this.target = target;

    target.countDownSimpleView = Utils.findRequiredViewAsType(source, R.id.time_block_simple_text, "field 'countDownSimpleView'", AppCompatTextView.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.time_block_count_down, "field 'countDownView'", CountDownView.class);
    target.liveStateView = Utils.findRequiredViewAsType(source, R.id.time_block_live_state, "field 'liveStateView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read once here from the source's resources; unbind leaves them set.
    target.playbackStartSoonText = res.getString(R.string.PLAYBACK_BEGIN_SOON);
    target.expiredText = res.getString(R.string.CONTENT_EXPIRED);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerTimeBlockView target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownSimpleView = null;
    target.countDownView = null;
    target.liveStateView = null;
  }
}

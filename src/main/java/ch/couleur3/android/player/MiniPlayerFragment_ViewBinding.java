/*
 * ButterKnife binding built from a fragment and its root view. It finds required views by id,
 * stores them in the fragment's fields, and attaches debouncing click listeners that forward to
 * fragment methods. It keeps its own references to the clickable views so unbind can detach their
 * listeners. unbind clears everything and may run only once.
 */
package ch.couleur3.android.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class MiniPlayerFragment_ViewBinding implements Unbinder {
  private MiniPlayerFragment target;

  private View viewMiniPlayerView;

  private View viewMiniPlayerNextTrack;

  private View viewMiniPlayerPlayPause;

  public MiniPlayerFragment_ViewBinding(final MiniPlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only appears in that
    // error message.
    view = Utils.findRequiredView(source, R.id.miniPlayerView, "field 'miniPlayerView' and method 'onMiniPlayerClicked'");
    target.miniPlayerView = Utils.castView(view, R.id.miniPlayerView, "field 'miniPlayerView'", ConstraintLayout.class);
    viewMiniPlayerView = view;
    // The debouncing listener drops rapid repeat taps before they reach onMiniPlayerClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMiniPlayerClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mini_player_nextTrack, "field 'miniPlayerNextTrack' and method 'onNextTrackClicked'");
    target.miniPlayerNextTrack = Utils.castView(view, R.id.mini_player_nextTrack, "field 'miniPlayerNextTrack'", ImageButton.class);
    viewMiniPlayerNextTrack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextTrackClicked(p0);
      }
    });
    // The play/pause view gets no fragment field, only a listener and the reference kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.mini_player_playPause, "method 'onPlayPauseClicked'");
    viewMiniPlayerPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MiniPlayerFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind fails fast.
    this.target = null;

    target.miniPlayerView = null;
    target.title = null;
    target.subTitle = null;
    target.miniPlayerNextTrack = null;

    // Listeners are removed so the views no longer hold a reference back to the fragment.
    viewMiniPlayerView.setOnClickListener(null);
    viewMiniPlayerView = null;
    viewMiniPlayerNextTrack.setOnClickListener(null);
    viewMiniPlayerNextTrack = null;
    viewMiniPlayerPlayPause.setOnClickListener(null);
    viewMiniPlayerPlayPause = null;
  }
}

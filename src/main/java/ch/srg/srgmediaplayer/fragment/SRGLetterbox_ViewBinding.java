/*
 * Connects an SRGLetterbox to its layout by finding six child views by id under a source view and
 * assigning them to the target's fields. unbind clears the same fields and drops the target, and
 * it may be called only once.
 */
package ch.srg.srgmediaplayer.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.srg.mediaplayer.SRGMediaPlayerView;
import ch.srg.srgmediaplayer.fragment.controllers.LetterboxControlsView;
import ch.srg.srgmediaplayer.fragment.views.SegmentView;

public class SRGLetterbox_ViewBinding implements Unbinder {
  private SRGLetterbox target;

  public SRGLetterbox_ViewBinding(SRGLetterbox target, View source) {
    this.target = target;

    // The optional lookup leaves the field null when the id is absent from the layout, instead of
    // failing, and casts the found view to the given class.
    target.mediaPlaceholder = Utils.findOptionalViewAsType(source, R.id.srg_media_placeholder, "field 'mediaPlaceholder'", ImageButton.class);
    target.mediaPlayerView = Utils.findOptionalViewAsType(source, R.id.srg_video_container, "field 'mediaPlayerView'", SRGMediaPlayerView.class);
    target.letterboxControlsView = Utils.findOptionalViewAsType(source, R.id.srg_media_control, "field 'letterboxControlsView'", LetterboxControlsView.class);
    target.segmentView = Utils.findOptionalViewAsType(source, R.id.srg_segment_view, "field 'segmentView'", SegmentView.class);
    target.informationMessage = Utils.findOptionalViewAsType(source, R.id.segment_blocked_message, "field 'informationMessage'", TextView.class);
    target.segmentContainer = Utils.findOptionalViewAsType(source, R.id.segment_container, "field 'segmentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SRGLetterbox target = this.target;
    // A second unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the view references held by the target after unbinding.
    target.mediaPlaceholder = null;
    target.mediaPlayerView = null;
    target.letterboxControlsView = null;
    target.segmentView = null;
    target.informationMessage = null;
    target.segmentContainer = null;
  }
}

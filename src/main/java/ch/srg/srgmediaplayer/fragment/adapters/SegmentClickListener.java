/*
 * Callback receiving a tapped segment item's view and segment.
 */
package ch.srg.srgmediaplayer.fragment.adapters;

import android.view.View;

import ch.srg.mediaplayer.segment.model.Segment;

public interface SegmentClickListener {
	void onSegmentClick(View view, Segment segment);
}

/*
 * Callback receiving the highlighted segment, or null when none.
 */
package ch.srg.srgmediaplayer.fragment.adapters;

import ch.srg.mediaplayer.segment.model.Segment;

public interface SegmentChangeListener {
	void onSegmentHighlighted(Segment segment);
}

/*
 * Maps a blocking reason string to an icon resource, letting BlockingReason decide whether it
 * blocks; the class has only static members and cannot be instantiated.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import ch.srg.dataProvider.integrationlayer.model.BlockingReason;
import ch.srg.srgmediaplayer.fragment.R;

/**
 * Icons for blocked content.
 */
public class PlayerErrorView {

    private PlayerErrorView() {
    }

    /**
     * @return the icon for a blocking reason, 0 (no image) when the content is not blocked.
     */
    public static int getBlockReasonDrawable(String blockReason) {
        return BlockingReason.isBlocked(blockReason) ? R.drawable.ic_block_reason : 0;
    }
}

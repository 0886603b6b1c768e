/*
 * Puts the given source id into Letterbox playback settings, keyed by the tagcommander_source_id
 * resource id.
 */
package ch.srg.analytics;

import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

public class TagCommanderUtils {

    private TagCommanderUtils() {}

    public static void setSourceData(SRGLetterboxController.PlaybackSettings playbackSettings, String sourceId) {
        playbackSettings.put(R.id.tagcommander_source_id, sourceId);
    }
}

/*
 * Identifies one subtitle track by its position in the player's track list (group and track index)
 * and by its id, together with a display label.
 */
package ch.srg.mediaplayer;

import androidx.core.util.ObjectsCompat;

/**
 * A subtitle track of the media loaded in a {@link SRGMediaPlayerController}.
 */
public class SubtitleTrack {
    /**
     * Equality and the hash use both indices and trackId but never label, so two tracks that
     * differ only in label are equal.
     */
    final int groupIndex;
    final int trackIndex;
    public final String trackId;
    public final String label;

    SubtitleTrack(int groupIndex, int trackIndex, String trackId, String label) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.trackId = trackId;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubtitleTrack)) return false;
        SubtitleTrack that = (SubtitleTrack) o;
        return groupIndex == that.groupIndex && trackIndex == that.trackIndex && ObjectsCompat.equals(trackId, that.trackId);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(groupIndex, trackIndex, trackId);
    }
}

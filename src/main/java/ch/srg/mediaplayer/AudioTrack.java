/*
 * Identifies one audio track by its group and track position in the player's audio track groups
 * plus a track id, so the controller can select it again later. equals and hashCode use those
 * three values and ignore the label, so tracks that differ only in label are equal.
 */
package ch.srg.mediaplayer;

import androidx.core.util.ObjectsCompat;

/**
 * An audio track of the media loaded in a {@link SRGMediaPlayerController}.
 */
public class AudioTrack {
    /**
     * Package-private: only the controller reads the indices, to build a selection override in
     * setAudioTrack.
     */
    final int groupIndex;
    final int trackIndex;
    public final String trackId;
    public final String label;

    AudioTrack(int groupIndex, int trackIndex, String trackId, String label) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.trackId = trackId;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioTrack)) return false;
        AudioTrack that = (AudioTrack) o;
        return groupIndex == that.groupIndex && trackIndex == that.trackIndex && ObjectsCompat.equals(trackId, that.trackId);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(groupIndex, trackIndex, trackId);
    }
}

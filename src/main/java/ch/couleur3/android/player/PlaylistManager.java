/*
 * Keeps an ordered list of media URNs for playback, with one shared instance for audio and a
 * separate one for video. Callers replace the whole list with loadPlaylist, setPlaylist or
 * setMedia, then query positions and whether a next or previous item exists. The looping flag that
 * is set with the list makes both of those queries true for any non-empty list. Most methods lock
 * on the instance, so readers do not see a list in the middle of being replaced.
 */
package ch.couleur3.android.player;

import android.text.TextUtils;

import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {
    private static PlaylistManager audio;
    private static PlaylistManager video;
    private boolean isLooping = false;
    private PlaylistManager() {
        playlist = new ArrayList<>(500);
    }

    public static synchronized PlaylistManager getInstanceAudio() {
        if (audio == null) {
            audio = new PlaylistManager();
        }

        return audio;
    }

    public static synchronized PlaylistManager getInstanceVideo() {
        if (video == null) {
            video = new PlaylistManager();
        }
        return video;
    }

    private final ArrayList<String> playlist;

    synchronized public void clearPlaylist() {
        playlist.clear();
    }

    /**
     * Returns the last index of the URN, or -1 when it is absent.
     */
    synchronized public int getPosition(String mediaUrn) {
        return playlist.lastIndexOf(mediaUrn);
    }

    /**
     * Returns the first matching index, and 0 when the URN is absent, so a missing URN and the
     * first entry give the same result. For [a, b, a] and a, this gives 0, while getPosition gives
     * 2.
     */
    synchronized public int getPositionInPlaylist(String urn) {
        int pos = 0;
        for (String media: playlist) {
            if (TextUtils.equals(media, urn)) {
                return pos;
            }
            pos++;
        }

        return 0;
    }

    synchronized public boolean contain(String mediaUrn) {
        return playlist.contains(mediaUrn);
    }

    /**
     * Replaces the list with the single URN and leaves the looping flag as it was.
     */
    public void setMedia(String mediaUrn) {
        playlist.clear();
        playlist.add(mediaUrn);
    }

    synchronized public void loadPlaylist(final List<C3MediaMetaData> metaData, boolean isLooping) {
        playlist.clear();
        for (C3MediaMetaData metaDataItem : metaData) {
            // Entries whose source has no URN are skipped, so positions count only the kept
            // entries; duplicates are kept.
            if (metaDataItem.source.mediaUrn != null) {
                playlist.add(metaDataItem.source.mediaUrn);
            }
        }
        this.isLooping = isLooping;
    }

    synchronized public void setPlaylist(final List<String> urns, boolean isLooping) {
        playlist.clear();
        playlist.addAll(urns);
        this.isLooping = isLooping;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this playlist.
     */
    synchronized public ArrayList<String> getPlaylist() {
        return playlist;
    }

    synchronized public int getCount() {
        return playlist.size();
    }

    synchronized public boolean isPlaylist() {
        return getCount() > 1;
    }

    synchronized public boolean hasNext(final String currentUrn) {
        if (playlist.size() == 0 ) {
            return false;
        }
        else if (isLooping) {
            return true;
        }

        // Only the first occurrence of currentUrn counts. With [a, b, c], b gives index 1 < 2 and
        // so true, c gives false, and an unknown URN gives false.
        for (int i = 0; i < playlist.size(); i++) {
            if (TextUtils.equals(currentUrn, playlist.get(i))) {
                return i < playlist.size()-1;
            }
        }

        return false;
    }

    synchronized public boolean hasPrevious(final String currentUrn) {
        if (playlist.size() == 0) {
            return false;
        }
        else if (isLooping) {
            return true;
        }

        for (int i = 0; i < playlist.size(); i++) {
            if (TextUtils.equals(currentUrn, playlist.get(i))) {
                return i > 0;
            }
        }
        return false;
    }

    public boolean isLooping() {
        return isLooping;
    }
}

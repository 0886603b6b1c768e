/*
 * Holds one playlist submission with its upload status, source kind and the source playlist it was
 * picked from, all Gson-mapped. The constructor fills in blank defaults, so userPlaylist and
 * playlistSource are never null after construction. The state checks and the track lookup then
 * read those fields. Tracks match on title and artist text only.
 */
package ch.couleur3.android.repository.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ApplicToiData {

    @SerializedName("userPlaylist")
    @Expose
    public C3UserPlaylist userPlaylist;
    /**
     * The upload state is stored under the JSON key "sendServer", not "state".
     */
    @SerializedName("sendServer")
    @Expose
    public ApplicToiUploadState state;
    @SerializedName("playlistType")
    @Expose
    public PlaylistType playlistType;

    @SerializedName("playlistSource")
    @Expose
    public C3SelectablePlaylist playlistSource;

    public enum PlaylistType {
        NONE,
        LAST_FM,
        SPOTIFY
    }

    public enum ApplicToiUploadState {
        NEW,
        UPLOADING,
        ERROR,
        SUCCESS
    }

    /**
     * Gives a NEW submission of type NONE, so the generated playlist's sourceName becomes "NONE".
     */
    public ApplicToiData() {
        this(null, ApplicToiUploadState.NEW, PlaylistType.NONE, null);
    }

    /**
     * When userPlaylist is null, playlistType must be non-null because its toString() becomes the
     * new playlist's sourceName.
     */
    public ApplicToiData(C3UserPlaylist userPlaylist,
                         ApplicToiUploadState state,
                         PlaylistType playlistType,
                         C3SelectablePlaylist playlistSource) {
        if (userPlaylist != null) {
            this.userPlaylist = userPlaylist;
        } else {
            // The new playlist gets a random UUID and the current time in milliseconds. Its
            // trackList stays null, so isPlaylistEmpty reports true.
            this.userPlaylist = new C3UserPlaylist();
            this.userPlaylist.identifier = UUID.randomUUID().toString();
            this.userPlaylist.sourceName = playlistType.toString();
            this.userPlaylist.name = "";
            this.userPlaylist.timestamp = System.currentTimeMillis();
        }

        this.playlistSource = playlistSource;
        if (playlistSource == null) {
            // The placeholder source starts with an empty, non-null track list and empty name and
            // image strings.
            this.playlistSource = new C3SelectablePlaylist();
            this.playlistSource.tracks = new ArrayList<>();
            this.playlistSource.name = "";
            this.playlistSource.imageUrl = "";
        }
        this.state = state;
        this.playlistType = playlistType;
    }

    public C3UserPlaylist getUserPlaylist() {
        return userPlaylist;
    }

    /**
     * Copies the user's name, email and localisation into the playlist's fullname, email and
     * location fields.
     */
    public void updateUser(C3User user) {
        userPlaylist.updateUser(user);
    }

    public boolean isPlaylistEmpty() {
        return userPlaylist.isEmpty();
    }

    public boolean isStateNew() {
        return state == ApplicToiUploadState.NEW;
    }

    public boolean isStateError() {
        return state == ApplicToiUploadState.ERROR;
    }

    public boolean isStateUploading() {
        return state == ApplicToiUploadState.UPLOADING;
    }

    public boolean isStateSuccess() {
        return state == ApplicToiUploadState.SUCCESS;
    }

    /**
     * Expects userPlaylist.trackList to have been set, for example through setTracks, because
     * containTrack iterates it directly.
     */
    public boolean isTrackSelected(C3UserTrack track) {
        return containTrack(track, userPlaylist.trackList);
    }

    /**
     * Linear scan that returns on the first match; an empty list yields false.
     */
    public static boolean containTrack(C3UserTrack track, List<C3UserTrack> list) {
        boolean containTrack = false;
        for (C3UserTrack t : list) {
            if (isTrackEgal(t, track)) {
                return true;
            }
        }
        return containTrack;
    }

    /**
     * TextUtils.equals treats two nulls as equal. Album, duration and URL are ignored, so the same
     * title and artist on different albums counts as the same track.
     */
    public static boolean isTrackEgal(C3UserTrack t1, C3UserTrack t2) {
        return TextUtils.equals(t1.title, t2.title) && TextUtils.equals(t1.artist, t2.artist);
    }
}

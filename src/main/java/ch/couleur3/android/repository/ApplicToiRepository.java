/*
 * Stores and restores the state of the user's playlist submission in a private preferences file.
 * It keeps four strings: the user playlist as JSON, the upload state and playlist type as enum
 * names, and the playlist source as JSON. save writes all four together, and load rebuilds the
 * data object from them. Each query method reloads from preferences rather than caching, so it
 * always reflects the last save.
 */
package ch.couleur3.android.repository;

import android.content.Context;
import android.content.SharedPreferences;

import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.C3User;
import ch.couleur3.android.repository.model.C3UserPlaylist;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.utils.AnswerFileUtils;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class ApplicToiRepository {

    private static final String PREFERENCE_C3_USER_PLAYER_LIST = "playlist";
    private static final String PREFERENCE_SEND_SERVER = "send_server";
    private static final String PREFERENCE_PLAYLIST_TYPE = "playlist_type";
    private static final String PREFERENCE_PLAYLIST_SOURCE = "playlist_source";
    private static final String SHARED_PREFERENCES = "Applic-toi.state";
    private static final Gson gson = new Gson();

    /**
     * Number of tracks a user playlist needs to count as full.
     */
    public static final int PLAYLIST_TRACK_MIN = 20;

    /**
     * Only a weak reference is held, so every method needs the context to still be alive when it
     * calls get().
     */
    private WeakReference<Context> context;

    public ApplicToiRepository(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * Missing enum entries default to NEW and NONE; a stored name that matches no constant makes
     * valueOf throw.
     */
    public ApplicToiData load() {
        SharedPreferences sharedPreferences = context.get().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        String userPlaylistPreferenceValue = sharedPreferences.getString(PREFERENCE_C3_USER_PLAYER_LIST, "");
        ApplicToiData.ApplicToiUploadState uploadState = ApplicToiData.ApplicToiUploadState.valueOf(
            sharedPreferences.getString(PREFERENCE_SEND_SERVER, ApplicToiData.ApplicToiUploadState.NEW.toString())
        );
        ApplicToiData.PlaylistType playlistType = ApplicToiData.PlaylistType.valueOf(
            sharedPreferences.getString(PREFERENCE_PLAYLIST_TYPE, ApplicToiData.PlaylistType.NONE.toString())
        );
        String playlistSourcePreferenceValue = sharedPreferences.getString(PREFERENCE_PLAYLIST_SOURCE, "");

        C3UserPlaylist userPlaylist = null;
        C3SelectablePlaylist playlistSource = null;
        // An empty stored string makes Gson return null, and malformed JSON is swallowed, so both
        // cases give a null playlist.
        try {
            userPlaylist = gson.fromJson(userPlaylistPreferenceValue, C3UserPlaylist.class);
        } catch (Exception e) {
        }

        try {
            playlistSource = gson.fromJson(playlistSourcePreferenceValue, C3SelectablePlaylist.class);
        } catch (Exception e) {
        }

        return new ApplicToiData(userPlaylist, uploadState, playlistType, playlistSource);

    }

    /**
     * Null parts are stored as empty strings, which load turns back into null.
     */
    public void save(ApplicToiData applicToiData) {
        String preferenceValue = "";
        try {
            if (applicToiData.userPlaylist != null) {
                preferenceValue = gson.toJson(applicToiData.userPlaylist);
            }
        } catch (Exception e) {
        }

        String playlistSourcePreferenceValue = "";
        try {
            if (applicToiData.playlistSource != null) {
                playlistSourcePreferenceValue = gson.toJson(applicToiData.playlistSource);
            }
        } catch (Exception e) {
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load right after a save sees the new values.
        context.get().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putString(PREFERENCE_C3_USER_PLAYER_LIST, preferenceValue)
            .putString(PREFERENCE_SEND_SERVER, applicToiData.state.toString())
            .putString(PREFERENCE_PLAYLIST_TYPE, applicToiData.playlistType.toString())
            .putString(PREFERENCE_PLAYLIST_SOURCE, playlistSourcePreferenceValue)
            .apply();
    }


    /**
     * Erases the stored answer for each question of the saved playlist before replacing the whole
     * state with a new ApplicToiData.
     */
    public void clear() {
        ApplicToiData applicToiData = this.load();
        C3UserPlaylist userPlaylist = applicToiData.getUserPlaylist();
        if(userPlaylist.questions != null && !userPlaylist.questions.isEmpty()) {
            for(C3UserQuestion userQuestion : userPlaylist.questions) {
                AnswerFileUtils.eraseAnswer(context.get(), userQuestion);
            }
        }
        applicToiData = new ApplicToiData();
        save(applicToiData);
    }


    public boolean isPlaylistEmpty() {
        ApplicToiData applicToiData = load();
        return applicToiData.isPlaylistEmpty();
    }

    public boolean isPlaylistNotFull() {
        ApplicToiData applicToiData = load();
        // The short-circuit reads the track list only when the playlist is not empty, for example
        // 19 tracks gives true and 20 gives false.
        return applicToiData.isPlaylistEmpty() || applicToiData.userPlaylist.trackList.size() < PLAYLIST_TRACK_MIN;
    }

    public boolean isPlaylistSourceEmpty() {
        ApplicToiData applicToiData = load();
        // True only when the source track list exists and is empty; a null list counts as not
        // empty.
        return applicToiData.playlistSource.tracks != null && applicToiData.playlistSource.tracks.isEmpty();
    }

    public boolean isTypeNone() {
        ApplicToiData applicToiData = load();
        return applicToiData.playlistType == ApplicToiData.PlaylistType.NONE;
    }

    public ApplicToiData.PlaylistType getType() {
        ApplicToiData applicToiData = load();
        return applicToiData.playlistType;
    }


    /**
     * Copies the user's location, email and name into the playlist in place, and returns a null
     * playlist unchanged.
     */
    public static C3UserPlaylist fillUserPlaylist(C3User user, C3UserPlaylist playlist) {

        if (playlist != null) {
            playlist.location = user.localisation;
            playlist.email = user.email;
            playlist.fullname = user.name;
        }
        return playlist;
    }

}

/*
 * Wraps two clients for Spotify access: a retrofit2 HummingbirdSpotifyService that exchanges an
 * authorization code for a token or renews one, and a SpotifyApi client whose retrofit 1 service
 * reads the user's playlists and a playlist's contents. A successful token call installs the
 * access token on the SpotifyApi client, and that token authorizes the later playlist requests.
 * Playlist results are mapped into C3SelectablePlaylist and C3SelectableTrack objects and
 * delivered through the nested callback interfaces. Each playlist failure reports either the HTTP
 * status or -1 when there was no usable response. Every call is asynchronous and returns before
 * its callback runs.
 */
package ch.couleur3.android.repository;

import android.util.Log;

import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.C3SelectableTrack;
import ch.couleur3.android.repository.model.SpotifyToken;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import java.util.ArrayList;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Playlist;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.UserPrivate;

import retrofit.RetrofitError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpotifyDataSource {


    private final static String TAG = "SpotifyDataSource";

    /**
     * Receives the outcome of spotifiySwap and spotifyRenew; a non-2xx reply, an empty body and a
     * transport error all end in onTokenFailure, with no further detail.
     */
    public interface SpotifyTokenCallback {

        void onTokenSuccess(SpotifyToken token);

        void onTokenFailure();
    }

    public interface SpotifyGetMetCallback {

        void onMeLoaded(UserPrivate user);

        void onNotAvaible();
    }

    public interface SpotifyGetPlaylistsCallback {

        void onSpotifyPlaylistsLoaded(List<C3SelectablePlaylist> playlists);

        /**
         * error is the HTTP status of the failed request, or -1 when there was no response.
         */
        void onSpotifyPlaylistsNotAvaible(int error);
    }

    public interface SpotifyGetPlaylistCallback {

        void onSpotifyPlaylistsLoaded(C3SelectablePlaylist playlist);

        /**
         * Same error convention as the list callback; -1 also covers a successful request that
         * returned no playlist body.
         */
        void onSpotifyPlaylistsNotAvaible(int error);
    }

    /**
     * Holds the bearer token for every playlist request; it is replaced whenever setAccessToken
     * runs, including after a successful swap or renewal.
     */
    private final SpotifyApi api;
    private HummingbirdSpotifyService service;

    public SpotifyDataSource(HummingbirdSpotifyService service) {
        this.service = service;
        this.api = new SpotifyApi();
    }

    /**
     * Only the access_token string is passed on; the refresh token stays with the caller, which
     * needs it for spotifyRenew.
     */
    public void setAccessToken(SpotifyToken accessToken) {
        api.setAccessToken(accessToken.access_token);
    }

    /**
     * Enqueues the code-for-token exchange on the Hummingbird service and returns at once; the
     * callback arrives later on Retrofit's callback executor, the main thread on Android by
     * default.
     */
    public Cancellable spotifiySwap(String code, final SpotifyTokenCallback callback) {

       final Call<SpotifyToken> call = service.spotifySwap(code);

        call.enqueue(new Callback<SpotifyToken>() {
            @Override
            public void onResponse(Call<SpotifyToken> call, Response<SpotifyToken> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The new token is installed on this client before the caller is told, so a
                    // request issued from onTokenSuccess already goes out with it.
                    setAccessToken(response.body());
                    callback.onTokenSuccess(response.body());

                } else {
                    callback.onTokenFailure();
                }

            }

            // Transport failures print their stack trace and are reported the same way as a
            // rejected response.
            @Override
            public void onFailure(Call<SpotifyToken> call, Throwable t) {
                t.printStackTrace();
                callback.onTokenFailure();
            }
        });

        // Cancelling aborts only the enqueued HTTP call for this exchange.
        return new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    public Cancellable spotifyRenew(String refreshToken, final SpotifyTokenCallback callback) {

        final Call<SpotifyToken> call = service.spotifyRenew(refreshToken);
        call.enqueue(new Callback<SpotifyToken>() {
            @Override
            public void onResponse(Call<SpotifyToken> call, Response<SpotifyToken> response) {
                // Here the callback runs first and the token is installed afterwards;
                // SpotifyRepository's retry handlers call setAccessToken themselves before
                // retrying, so their follow-up request carries the new token.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onTokenSuccess(response.body());
                    setAccessToken(response.body());

                } else {
                    callback.onTokenFailure();
                }

            }

            @Override
            public void onFailure(Call<SpotifyToken> call, Throwable t) {
                t.printStackTrace();
                callback.onTokenFailure();
            }
        });

        return new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    /**
     * Requests the current user's playlists and maps only the items of the one page returned; no
     * next page is fetched.
     */
    public void getPlaylists(final SpotifyGetPlaylistsCallback callback) {
        api.getService().getMyPlaylists(new retrofit.Callback<Pager<PlaylistSimple>>() {
            @Override
            public void success(Pager<PlaylistSimple> playlistSimplePager, retrofit.client.Response response) {
                List<C3SelectablePlaylist> c3Tracks = new ArrayList<>();
                for (PlaylistSimple track : playlistSimplePager.items) {
                    C3SelectablePlaylist c3Track = new C3SelectablePlaylist();
                    c3Track.name = track.name;
                    // The owner's id is kept because getPlaylistTacks needs it together with the
                    // playlist id to fetch the contents.
                    c3Track.userId = track.owner.id;
                    // The first image is used when any exist; an empty list leaves imageUrl null.
                    if (!track.images.isEmpty()) {
                        c3Track.imageUrl = track.images.get(0).url;
                    }
                    c3Track.id = track.id;
                    c3Tracks.add(c3Track);
                }
                callback.onSpotifyPlaylistsLoaded(c3Tracks);
            }

            @Override
            public void failure(RetrofitError error) {
                // A RetrofitError without a response, such as a network failure, is reported as -1
                // instead of a status.
                if (error.getResponse() != null) {
                    final int status = error.getResponse().getStatus();
                    Log.d(TAG, "getPlaylists failure " + status);
                    callback.onSpotifyPlaylistsNotAvaible(status);
                } else {
                    callback.onSpotifyPlaylistsNotAvaible(-1);
                }
            }
        });
    }

    /**
     * Fetches the full playlist, writes its tracks into the passed playlist object and hands that
     * same instance back, so callers holding the reference see it filled.
     */
    public void getPlaylistTacks(final C3SelectablePlaylist playlist , final SpotifyGetPlaylistCallback callback) {

            api.getService().getPlaylist(playlist.userId ,playlist.id, new retrofit.Callback<Playlist>() {
                @Override
                public void success(Playlist result, retrofit.client.Response response) {
                    // A successful response with a null body counts as unavailable and is reported
                    // as -1.
                    if (result != null) {
                        loadTracks(playlist , result);
                        callback.onSpotifyPlaylistsLoaded(playlist);
                    } else {
                        callback.onSpotifyPlaylistsNotAvaible(-1);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error.getResponse() != null) {
                        final int status = error.getResponse().getStatus();
                        Log.d(TAG, "getPlaylistTracks failure " + status);
                        callback.onSpotifyPlaylistsNotAvaible(status);
                    } else {
                        callback.onSpotifyPlaylistsNotAvaible(-1);
                    }
                }
            });

    }

    /**
     * Rebuilds c3Playlist.tracks from the tracks page embedded in the playlist response. An
     * existing list is cleared rather than replaced, so a reload does not append duplicates; a new
     * list is sized by the total track count, which can exceed the items on this page.
     */
    private void loadTracks(C3SelectablePlaylist c3Playlist, Playlist result) {
        if (c3Playlist.tracks == null) {
            c3Playlist.tracks = new ArrayList<>(result.tracks.total);
        }else{
            c3Playlist.tracks.clear();
        }
        for (PlaylistTrack t : result.tracks.items) {
            Track track = t.track;
            // Entries without a track object are skipped, so the list can hold fewer entries than
            // the page.
            if (track == null) {
                continue;
            }
            C3SelectableTrack c3Track = new C3SelectableTrack();
            // Every loaded track starts out selected.
            c3Track.isUserSelected = true;
            c3Track.albumName = track.album != null ? track.album.name : null;
            c3Track.artist = concatanateArtitst(track.artists);
            // The genre field is filled from the album's album_type, or null when there is no
            // album.
            c3Track.genre = track.album != null ? track.album.album_type : null;
            c3Track.duration = track.duration_ms;
            c3Track.imageUrl = getImageUrl(track);
            c3Track.trackNumber = track.track_number;
            c3Track.title = track.name;
            c3Track.trackUrl = track.preview_url;
            c3Playlist.tracks.add(c3Track);
        }
    }

    /**
     * Returns the URL of the last entry in the album's image list, or null when the album or its
     * images are missing or empty; with three images, index 3 - 1 = 2 is chosen.
     */
    private static String getImageUrl(Track track) {
        if (track.album != null &&
                track.album.images != null &&
                !track.album.images.isEmpty()) {
            final int index = track.album.images.size() - 1;
            return track.album.images.get(index).url;
        }
        return null;
    }

    /**
     * Joins artist names with ", " and no trailing separator: names A, B and C give "A, B, C", one
     * artist gives just its name, and a null or empty list gives an empty string.
     */
    private static String concatanateArtitst(List<ArtistSimple> artists) {
        if (artists != null) {
            StringBuilder artist = new StringBuilder();
            for (int i = 0; i < artists.size(); i++) {
                artist.append(artists.get(i).name);
                if (i + 1 < artists.size()) {
                    artist.append(", ");
                }
            }
            return artist.toString();
        }
        return "";
    }

}

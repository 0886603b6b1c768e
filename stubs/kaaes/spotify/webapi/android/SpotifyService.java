/*
 * Stand-in for the Spotify Web API wrapper kaaes.spotify.webapi.android (no registry serves it):
 * only what the app's SpotifyDataSource uses, read over HTTP with Retrofit 1.9 and Gson.
 */
package kaaes.spotify.webapi.android;

import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Playlist;
import kaaes.spotify.webapi.android.models.PlaylistSimple;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface SpotifyService {

    /** The signed-in user's playlists, first page. */
    @GET("/me/playlists")
    void getMyPlaylists(Callback<Pager<PlaylistSimple>> callback);

    /** One playlist with its tracks. */
    @GET("/users/{user_id}/playlists/{playlist_id}")
    void getPlaylist(@Path("user_id") String userId, @Path("playlist_id") String playlistId, Callback<Playlist> callback);
}

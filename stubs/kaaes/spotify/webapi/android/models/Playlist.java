/*
 * Stand-in for the Spotify Web API wrapper kaaes.spotify.webapi.android (no registry serves it):
 * only what the app's SpotifyDataSource uses, read over HTTP with Retrofit 1.9 and Gson.
 */
package kaaes.spotify.webapi.android.models;

/**
 * Only tracks here; the library's Playlist also carries name, owner and images.
 */
public class Playlist {
    public Pager<PlaylistTrack> tracks;
}

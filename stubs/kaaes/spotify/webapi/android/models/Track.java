/*
 * Stand-in for the Spotify Web API wrapper kaaes.spotify.webapi.android (no registry serves it):
 * only what the app's SpotifyDataSource uses, read over HTTP with Retrofit 1.9 and Gson.
 */
package kaaes.spotify.webapi.android.models;

import java.util.List;

/**
 * The library's Track also has fields such as id, uri and popularity.
 */
public class Track {
    public AlbumSimple album;
    public List<ArtistSimple> artists;
    public long duration_ms;
    public String name;
    public String preview_url;
    public int track_number;
}

/*
 * Gson-mapped track description shared by user playlists and selectable tracks.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C3UserTrack {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("artist")
    public String artist;
    @SerializedName("albumName")
    public String albumName;
    @SerializedName("genre")
    public String genre;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("duration")
    public Long duration;
    @SerializedName("trackNumber")
    public Integer trackNumber;
    @SerializedName("trackUrl")
    public String trackUrl;
}

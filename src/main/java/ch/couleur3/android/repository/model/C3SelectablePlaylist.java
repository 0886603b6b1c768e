package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A playlist the listener can pick tracks from (a Spotify playlist), kept with the Applic-Toi
 * state.
 */
public class C3SelectablePlaylist {

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("imageUrl")
    @Expose
    public String imageUrl;

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("userId")
    @Expose
    public String userId;

    @SerializedName("tracks")
    @Expose
    public List<C3SelectableTrack> tracks;
}

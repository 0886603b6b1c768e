/*
 * Gson-mapped playlist a user submits. It carries its identity, the submitter's contact details,
 * the chosen tracks and the questions to answer, and reports whether any track is present.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class C3UserPlaylist {

    /**
     * The playlist name travels under the JSON key "title".
     */
    @SerializedName("title")
    @Expose
    public String name;
    @SerializedName("timestamp")
    @Expose
    public Long timestamp;
    @SerializedName("identifier")
    @Expose
    public String identifier;
    @SerializedName("sourceName")
    @Expose
    public String sourceName;

    @SerializedName("fullname")
    @Expose
    public String fullname; // user
    @SerializedName("email")
    @Expose
    public String email; // user

    @SerializedName("location")
    @Expose
    public String location; // user

    @SerializedName("tracks")
    @Expose
    public List<C3UserTrack> trackList;

    @SerializedName("questions")
    @Expose
    public List<C3UserQuestion> questions;


    /**
     * A null list and an empty list both count as empty.
     */
    public boolean isEmpty() {
        return trackList == null || trackList.isEmpty();
    }

    public void setTracks(List<C3UserTrack> list) {
        this.trackList = list;
    }

    /**
     * Overwrites all three contact fields, including with empty strings from a fresh C3User.
     */
    public void updateUser(C3User user) {
        this.fullname = user.name;
        this.email = user.email;
        this.location = user.localisation;
    }
}

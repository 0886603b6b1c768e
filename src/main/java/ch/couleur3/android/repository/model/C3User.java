/*
 * Gson-mapped user profile. Every field starts as an empty string rather than null, and
 * C3UserPlaylist.updateUser copies them into a playlist.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C3User {

    /**
     * The display name travels under the JSON key "title".
     */
    @SerializedName("title")
    @Expose
    public String name = "";
    @SerializedName("localisation")
    @Expose
    public String localisation = "";
    @SerializedName("email")
    @Expose
    public String email = "";

    @Override
    public String toString() {
        return "C3User{" +
                "title='" + name + '\'' +
                ", localisation='" + localisation + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}

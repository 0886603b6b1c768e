/*
 * Gson-mapped pairing of a playlist Element with the Elements it contains.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElementPlaylist {

    @SerializedName("playlist")
    @Expose
    public Element playlist;

    @SerializedName("elements")
    @Expose
    public List<Element> elements;
}

/*
 * Gson wrapper for a JSON object whose "list" array holds SekikiTrack entries.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SekikiList {

    @SerializedName("list")
    @Expose
    public List<SekikiTrack> list;

}

/*
 * Gson-mapped track entry with title, artist and diffusionTime. diffusionTime is kept as the raw
 * JSON string and is not parsed into a time.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SekikiTrack {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("artist")
    @Expose
    public String artist;

    @SerializedName("diffusionTime")
    @Expose
    public String diffusionTime;

}

/*
 * Gson-mapped recorded answer: its file name, a boxed timestamp that may be null, and a float
 * duration.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C3UserAnswer {
    @SerializedName("timestamp")
    @Expose
    public Long timestamp;
    @SerializedName("filename")
    @Expose
    public String filename;
    @SerializedName("duration")
    @Expose
    public float duration;
}

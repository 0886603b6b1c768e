/*
 * Gson-mapped question shown to the user, with the recorded answer attached once one exists.
 */
package ch.couleur3.android.repository.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C3UserQuestion {
    @SerializedName("identifier")
    @Expose
    public String identifier;
    @SerializedName("summary")
    @Expose
    public String summary;
    @SerializedName("question")
    @Expose
    public String question;
    @SerializedName("answer")
    @Expose
    public C3UserAnswer answer;

    /**
     * Counts as recorded only when an answer exists and its filename is non-null and non-empty.
     * Duration and timestamp are not checked.
     */
    public boolean isRecorded() {
        return this.answer != null && !TextUtils.isEmpty(this.answer.filename);
    }

    /**
     * No-argument constructor used when Gson builds instances from JSON.
     */
    public C3UserQuestion() {
    }

    public C3UserQuestion(String identifier, String summary, String question) {
        this.identifier = identifier;
        this.summary = summary;
        this.question = question;
        this.answer = null;
    }
}

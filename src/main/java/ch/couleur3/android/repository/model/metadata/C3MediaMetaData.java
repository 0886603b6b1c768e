/*
 * Holds the display data for one media item: the source Element plus a title and subtitle. Gson
 * maps the three fields to the JSON keys source, title and subTitle. Instances come from the
 * MediaMetaDataFactory implementations, each of which chooses which Element fields become the
 * title and subtitle.
 */
package ch.couleur3.android.repository.model.metadata;

import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.utils.StringUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C3MediaMetaData {
    @Expose
    @SerializedName("source")
    public Element source;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("subTitle")
    public String subTitle;

    public C3MediaMetaData() {
    }

    /**
     * Both strings pass through StringUtils.safeText. The no-argument constructor leaves every
     * field null for Gson to fill.
     */
    public C3MediaMetaData(Element source, String title, String subTitle) {
        this.source = source;
        this.title = StringUtils.safeText(title);
        this.subTitle = StringUtils.safeText(subTitle);
    }

    @Override
    public String toString() {
        return "C3MediaMetaData{" +
                "source=" + source +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }
}

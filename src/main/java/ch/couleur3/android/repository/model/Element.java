/*
 * Gson-mapped content item from a feed. Its type enum says what kind of item it is, and its key
 * set flags live streams. The helper methods turn those two fields into yes/no checks, each
 * treating a missing value as false.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class Element {

    public static final String KEY_LIVE = "live";
    /**
     * isLiveAudio and isLiveVideo look for these exact strings in keys.
     */
    public static final String KEY_LIVE_AUDIO = "couleur3.liveaudio";
    public static final String KEY_LIVE_VIDEO = "couleur3.livevideo";

    /**
     * Constant names are lowercase and spelled to match the feed's "type" text exactly, because
     * lookup is by enum name.
     */
    public enum Type {

        news,
        telegram,
        timeline,
        storytelling,
        video,
        audio,
        episode,
        show,
        playlist,
        quote,
        image,
        gallery,
        link,
        embedhtml,
        generic,
        twitter,
        facebook,
        youtube,
        instagram,
        multilive,
        importedHtml,
        unsupported; // fallback for unknown "type" values


        /**
         * Enum.valueOf is case-sensitive, so "Video" falls back to unsupported while "video" maps
         * to video. A null argument is not caught.
         */
        public static Type fromString(String typeStr) {
            try {
                return Type.valueOf(typeStr);
            } catch (IllegalArgumentException iae) {
                return unsupported;
            }
        }
    }


    @SerializedName("type")
    @Expose
    public Type type;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("keys")
    @Expose
    public Set<String> keys;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("lead")
    @Expose
    public String lead;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("imageUrl")
    @Expose
    public String imageUrl;
    @SerializedName("imageAlt")
    @Expose
    public String imageAlt;
    @SerializedName("mediaUrn")
    @Expose
    public String mediaUrn;
    @SerializedName("mediaDuration")
    @Expose
    public Long mediaDuration;
    @SerializedName("timestamp")
    @Expose
    public Long timestamp;
    @SerializedName("bait")
    @Expose
    public String bait;

    public Element() {
        /* empty */
    }

    /**
     * Prints every field except bait.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Element{");
        sb.append("type=").append(type);
        sb.append(", id=").append(id);
        sb.append(", keys=").append(keys);
        sb.append(", title='").append(title).append('\'');
        sb.append(", lead='").append(lead).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", imageUrl='").append(imageUrl).append('\'');
        sb.append(", imageAlt='").append(imageAlt).append('\'');
        sb.append(", mediaUrn='").append(mediaUrn).append('\'');
        sb.append(", mediaDuration=").append(mediaDuration);
        sb.append(", timestamp=").append(timestamp);
        sb.append('}');
        return sb.toString();
    }

    /**
     * A null key set counts as not live.
     */
    public boolean isLiveVideo() {
        return (keys != null) && keys.contains(KEY_LIVE_VIDEO);
    }

    public boolean isLiveAudio() {
        return (keys != null) && keys.contains(KEY_LIVE_AUDIO);
    }

    /**
     * A null type gives false.
     */
    public boolean isVideo() {
        return (type != null) && (type == Type.video);
    }

    public boolean isAudio() {
        return (type != null) && (type == Type.audio);
    }
}

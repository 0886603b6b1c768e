/*
 * Wraps a URN string and reads the media type from its third colon-separated field. It answers the
 * audio and video checks from that field, and the static helpers apply the same checks to a plain
 * string.
 */
package ch.srg.dataProvider.integrationlayer.model;

/**
 * A media URN of the form urn:&lt;business unit&gt;:&lt;audio|video&gt;:&lt;id&gt;, for example
 * urn:rts:audio:3262363.
 */
public class IlUrn {
    private static final String PREFIX = "urn:";
    private static final String AUDIO = "audio";
    private static final String VIDEO = "video";

    private final String urn;
    /**
     * Null when the string is not a URN or has fewer than four fields.
     */
    private final String mediaType;

    /**
     * A string that is not a URN gives an IlUrn that is neither audio nor video.
     */
    public IlUrn(String urn) {
        this.urn = urn;
        // Only strings starting with "urn:" are split, so a null input gives no parts instead of a
        // NullPointerException.
        String[] parts = isUrn(urn) ? urn.split(":") : new String[0];
        // Example: "urn:rts:audio:3262363" splits into 4 parts, and parts[2] is "audio".
        // "urn:rts:audio" has only 3 parts, so mediaType stays null. With more than 4 parts,
        // parts[2] is still used.
        mediaType = parts.length >= 4 ? parts[2] : null;
    }

    public boolean isAudio() {
        return AUDIO.equals(mediaType);
    }

    public boolean isVideo() {
        return VIDEO.equals(mediaType);
    }

    /**
     * The URN as given.
     */
    @Override
    public String toString() {
        return urn;
    }

    /**
     * Each static check builds a throwaway IlUrn, so null and non-URN strings give false.
     */
    public static boolean isAudio(String urn) {
        return new IlUrn(urn).isAudio();
    }

    public static boolean isVideo(String urn) {
        return new IlUrn(urn).isVideo();
    }

    public static boolean isUrn(String urn) {
        return urn != null && urn.startsWith(PREFIX);
    }
}

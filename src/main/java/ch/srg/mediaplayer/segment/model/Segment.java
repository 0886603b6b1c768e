/*
 * Immutable value holding one segment's identity, its display texts and image, its time bounds in
 * milliseconds, and its flags. The letterbox controller builds these from a chapter's segments and
 * hands the list to the player. There is no equals override, so two Segments are equal only when
 * they are the same instance.
 */
package ch.srg.mediaplayer.segment.model;

import android.text.TextUtils;

/**
 * A part of the played media between markIn and markOut (ms), as the player sees it.
 */
public class Segment {
    private final String identifier;
    private final String title;
    private final String description;
    private final String imageUrl;
    private final String blockingReason;
    private final long markIn;
    private final long markOut;
    /**
     * Stored as given; it is not computed here from markOut minus markIn.
     */
    private final long duration;
    private final boolean displayable;
    private final boolean live;
    private final boolean is360;

    public Segment(String identifier, String title, String description, String imageUrl, String blockingReason,
                   long markIn, long markOut, long duration, boolean displayable, boolean live, boolean is360) {
        this.identifier = identifier;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.blockingReason = blockingReason;
        this.markIn = markIn;
        this.markOut = markOut;
        this.duration = duration;
        this.displayable = displayable;
        this.live = live;
        this.is360 = is360;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBlockingReason() {
        return blockingReason;
    }

    public long getMarkIn() {
        return markIn;
    }

    public long getMarkOut() {
        return markOut;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    public boolean isLive() {
        return live;
    }

    public boolean is360() {
        return is360;
    }

    /**
     * A segment is blocked exactly when a blocking reason is present; both null and empty mean not
     * blocked.
     */
    public boolean isBlocked() {
        return !TextUtils.isEmpty(blockingReason);
    }
}

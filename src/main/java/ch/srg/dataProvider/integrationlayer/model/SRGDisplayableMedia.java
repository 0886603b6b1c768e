package ch.srg.dataProvider.integrationlayer.model;

import ch.srg.dataProvider.integrationlayer.retromodel.YouthProtectionColorType;

/**
 * Generic interface to display media in a list or a grid.
 */
public interface SRGDisplayableMedia {

    /**
     * Returns the URN of the media.
     */
    String getUrn();

    /**
     * Returns live\vod value.
     */
    boolean isLive();

    /**
     * Returns 360 status.
     */
    boolean is360();

    /**
     * Returns the media block reason. If not null, the media cannot be played.
     */
    String getBlockReason();

    /**
     * Returns the media title (1 line max.).
     */
    String getTitle();

    /**
     * Returns the media description (2 lines max.).
     */
    String getLead();

    /**
     * Returns the represented media duration in milliseconds.
     */
    long getDuration();

    /**
     * Returns the media image URL for displaying.
     */
    String getImageUrl();

    /**
     * Returns the represented media youth protection color.
     */
    YouthProtectionColorType getYouthProtectionColor();
}

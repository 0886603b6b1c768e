package ch.srg.dataProvider.integrationlayer.model;

/**
 * Simple high level abstraction of a media
 */
public interface SRGMediaMetadata extends SRGDisplayableMedia {
   /**
     * Returns the media description.
     */
    String getDescription();

    /**
     * Returns the media image title.
     */
    String getImageTitle();

    /**
     * Returns the media image copyright.
     */
     String getImageCopyright();


    /**
     * Returns the url of the represented media download.
     */
    String getDownloadUri(String quality);

    /**
     * Returns true if a download url is available.
     */
    boolean hasDownload();


    /**
     * Returns the valid from time string of the media.
     */
    String getValidFrom();

    /**
     * Returns the valid to time string of the media.
     */
    String getValidTo();

    /**
     * Returns the media date string.
     */
    String getDate();

    /**
     * Returns the represented media type.
     */
    String getMediaType();

    /**
     * Returns the represented media show title.
     */
    String getShowTitle();

}

/*
 * Represents a media item from list and search results and exposes it through SRGDisplayableMedia,
 * so display code can treat it like the other media models. The getters return fields as they are;
 * isLive is derived from the content type, and is360 is fixed to false. The transient incomplete
 * flag is skipped by serialization and set only in code.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import ch.srg.dataProvider.integrationlayer.model.SRGDisplayableMedia;

/**
 * A media as list and search results give it.
 */
public class Media implements SRGDisplayableMedia {
  public String id;
  public MediaType mediaType;
  /**
   * Null when the wire value is not a listed Vendor constant.
   */
  public Vendor vendor;
  public String urn;
  public String title;
  public String lead;
  public String description;
  public String imageUrl;
  public Type type;
  /** ISO 8601 date. */
  public String date;
  /** Milliseconds. */
  public long duration;
  public String blockReason;
  public Show show;
  public YouthProtectionColorType youthProtectionColor;

  /**
   * Set when this object came inside another result and may lack fields; never read from JSON.
   */
  public transient boolean incomplete;

  @Override
  public String getUrn() {
    return urn;
  }

  public Show getShow() {
    return show;
  }

  @Override
  public boolean isLive() {
    // Plain and scheduled livestreams count as live; EPISODE, CLIP and a null type give false.
    return type == Type.SCHEDULED_LIVESTREAM || type == Type.LIVESTREAM;
  }

  /**
   * List results carry no presentation, so a media is never reported as 360.
   */
  @Override
  public boolean is360() {
    return false;
  }

  @Override
  public String getBlockReason() {
    return blockReason;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getLead() {
    return lead;
  }

  @Override
  public long getDuration() {
    return duration;
  }

  @Override
  public String getImageUrl() {
    return imageUrl;
  }

  @Override
  public YouthProtectionColorType getYouthProtectionColor() {
    return youthProtectionColor;
  }
}

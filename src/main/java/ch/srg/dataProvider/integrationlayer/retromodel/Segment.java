/*
 * Implements SRGMediaMetadata for a segment inside a broadcast, mostly as a bean whose public
 * fields feed the interface getters. Validity bounds are stored as strings and parsed into Long
 * values lazily, with a one-entry cache per bound keyed on the string reference. Download links
 * map a quality to the SD or HD podcast URL, falling back to the other one. Liveness comes only
 * from the type field. The list getters create empty lists on first access, so they never return
 * null.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import android.text.TextUtils;

import ch.srg.dataProvider.integrationlayer.model.SRGMediaMetadata;
import ch.srg.dataProvider.integrationlayer.utils.DateParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A segment provides information about a segment within a broadcast.
 */
public class Segment implements SRGMediaMetadata {

  public String id;
  public MediaType mediaType;
  public Vendor vendor;
  public String urn;
  public String title;
  public String lead;
  public String description;
  public String imageUrl;
  public String imageTitle;
  public String imageCopyright;
  public Type type;
  public String date;
  public long duration;
  public String  podcastSdUrl;
  public String podcastHdUrl;
  public String validFrom;
  public String validTo;
  public List<RelatedContent>  relatedContentList;
  public List<SocialCountEntry> socialCountList;
  public Referrer assignedBy;
  public String fullLengthUrn;
  public int position;
  public boolean noEmbed;
  public String  blockReason;
  public boolean displayable;
  public long markIn;
  public long markOut;
  public List<Subtitle> subtitleList;

  protected HashMap<String, String> analyticsData;
  protected HashMap<String, String> analyticsMetadata;
  public YouthProtectionColorType youthProtectionColor;

  /**
   * Each pair records which validFrom or validTo string was last parsed and its result, so
   * repeated reads skip DateParser until the field changes.
   */
  private String cachedValidFromString;
  private Long cachedValidFrom;

  private String cachedValidToString;
  private Long cachedValidTo;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  @Override
  public String getMediaType() {
      // Exposes the enum's wire value through MediaType.value() and passes a null mediaType
      // through as null.
      return (null != mediaType ? mediaType.value() : null);
  }

  public void setMediaType(MediaType mediaType) {
    this.mediaType = mediaType;
  }

  public Vendor getVendor() {
    return vendor;
  }

  public void setVendor(Vendor vendor) {
    this.vendor = vendor;
  }

  @Override
  public String getUrn() {
    return urn;
  }

  public void setUrn(String urn) {
    this.urn = urn;
  }

  @Override
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String getLead() {
    return lead;
  }

  public void setLead(String lead) {
    this.lead = lead;
  }

  @Override
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override
  public String getImageTitle() {
    return imageTitle;
  }

  public void setImageTitle(String imageTitle) {
    this.imageTitle = imageTitle;
  }

  @Override
  public String getImageCopyright() {
    return imageCopyright;
  }

  public void setImageCopyright(String imageCopyright) {
    this.imageCopyright = imageCopyright;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  @Override
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  @Override
  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  @Override
  public String getValidFrom() {
    return validFrom;
  }

  public void setValidFrom(String validFrom) {
    this.validFrom = validFrom;
  }

  @Override
  public String getValidTo() {
    return validTo;
  }

  public void setValidTo(String validTo) {
    this.validTo = validTo;
  }

  public Long getParsedValidFromTime() {
    // Compares references, not content. Assigning a different String object, even with equal text,
    // triggers a fresh parse, while the same object reuses the cache. At the start both the field
    // and the cache key are null, so the method returns null without parsing. A null validFrom
    // gives null instead of calling DateParser.
    if(cachedValidFromString != validFrom) {
      cachedValidFrom = validFrom == null ? null : Long.valueOf(new DateParser(1).parseTime(validFrom));
      cachedValidFromString = validFrom;
    }
    return cachedValidFrom;
  }

  public Long getParsedValidToTime() {
    // Uses the same reference-keyed cache as getParsedValidFromTime, applied to validTo.
    if(cachedValidToString != validTo) {
      cachedValidTo = validTo == null ? null : Long.valueOf(new DateParser(1).parseTime(validTo));
      cachedValidToString = validTo;
    }
    return cachedValidTo;
  }

  public Referrer getAssignedBy() {
    return assignedBy;
  }

  public void setAssignedBy(Referrer assignedBy) {
    this.assignedBy = assignedBy;
  }

  /**
   * Lazily installs an empty list and keeps it in the field, so callers can iterate or add without
   * a null check and their additions persist.
   */
  public List<RelatedContent> getRelatedContentList() {
    if (relatedContentList == null) {
      relatedContentList = new ArrayList<>();
    }
    return relatedContentList;
  }

  public List<SocialCountEntry> getSocialCountList() {
    if (socialCountList == null) {
      socialCountList = new ArrayList<>();
    }
    return socialCountList;
  }

  public String getFullLengthUrn() {
    return fullLengthUrn;
  }

  public void setFullLengthUrn(String fullLengthUrn) {
    this.fullLengthUrn = fullLengthUrn;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public boolean isNoEmbed() {
    return noEmbed;
  }

  public void setNoEmbed(boolean noEmbed) {
    this.noEmbed = noEmbed;
  }

  @Override
  public String getBlockReason() {
    return blockReason;
  }

  public void setBlockReason(String blockReason) {
    this.blockReason = blockReason;
  }

  public long getMarkIn() {
    return markIn;
  }

  public void setMarkIn(int markIn) {
    this.markIn = markIn;
  }

  public long getMarkOut() {
    return markOut;
  }

  public void setMarkOut(long markOut) {
    this.markOut = markOut;
  }

  public List<Subtitle> getSubtitleList() {
    if(subtitleList == null) {
      subtitleList = new ArrayList<>();
    }
    return subtitleList;
  }

  @Override
  public String getDownloadUri(String quality) {
    // Falls back to HD when Quality.fromValue throws for an unknown or malformed string; the
    // exception is swallowed.
    Quality p = Quality.HD;
    try {
      p = Quality.fromValue(quality);
    } catch (Exception e) {
    }
    return getDownloadUri(p);
  }

  /**
   * SD prefers the SD podcast URL and falls back to HD, while HQ and HD both prefer HD and fall
   * back to SD. For example, with only podcastHdUrl set, all three return it. Any other quality
   * returns null, and so does every case when both URLs are null.
   */
  public String getDownloadUri(Quality quality) {
    switch (quality) {
      case SD:
        return podcastSdUrl != null ? podcastSdUrl : podcastHdUrl;

      case HQ:
        return podcastHdUrl != null ? podcastHdUrl : podcastSdUrl;

      case HD:
        return podcastHdUrl != null ? podcastHdUrl : podcastSdUrl;

      default:
        return null;
    }
  }

  @Override
  public boolean hasDownload() {
      // TextUtils.isEmpty treats null and "" alike, so an empty-string URL does not count as a
      // download.
      return !TextUtils.isEmpty(podcastHdUrl) || !TextUtils.isEmpty(podcastSdUrl);
  }

  /**
   * Returns analyticsData, while getAnalyticsData below returns analyticsMetadata.
   */
  public HashMap<String, String> getComscoreAnalyticsData() {
    return analyticsData;
  }

  @Override
  public boolean isLive() {
    // Only the two livestream types count as live; every other type, and a null type, is reported
    // as not live.
    return type == Type.SCHEDULED_LIVESTREAM || type == Type.LIVESTREAM;
  }

  @Override
  public boolean is360() {
    // A segment never reports 360-degree content.
    return false;
  }


  /**
   * Prints every data field except youthProtectionColor and the four parse-cache fields.
   */
  @Override public String toString() {
    return "Segment{" +
        "id='" + id + '\'' +
        ", mediaType=" + mediaType +
        ", vendor=" + vendor +
        ", urn='" + urn + '\'' +
        ", title='" + title + '\'' +
        ", lead='" + lead + '\'' +
        ", description='" + description + '\'' +
        ", imageUrl='" + imageUrl + '\'' +
        ", imageTitle='" + imageTitle + '\'' +
        ", imageCopyright='" + imageCopyright + '\'' +
        ", type=" + type +
        ", date='" + date + '\'' +
        ", duration=" + duration +
        ", podcastSdUrl='" + podcastSdUrl + '\'' +
        ", podcastHdUrl='" + podcastHdUrl + '\'' +
        ", validFrom='" + validFrom + '\'' +
        ", validTo='" + validTo + '\'' +
        ", assignedBy=" + assignedBy +
        ", relatedContentList=" + relatedContentList +
        ", socialCountList=" + socialCountList +
        ", fullLengthUrn='" + fullLengthUrn + '\'' +
        ", position=" + position +
        ", noEmbed=" + noEmbed +
        ", blockReason=" + blockReason +
        ", displayable=" + displayable +
        ", markIn=" + markIn +
        ", markOut=" + markOut +
        ", subtitleList=" + subtitleList +
        ", analyticsData=" + analyticsData +
        ", analyticsMetadata=" + analyticsMetadata +
        '}';
  }

  @Override
  public String getShowTitle() {
    // A segment does not carry the show title
    return null;
  }

  /**
   * @return the analyticsMetadata
   */
  public HashMap<String, String> getAnalyticsData() {
    return analyticsMetadata;
  }

  /**
   * @return the youth protection color
   */
  @Override
  public YouthProtectionColorType getYouthProtectionColor() {
    return youthProtectionColor;
  }
}

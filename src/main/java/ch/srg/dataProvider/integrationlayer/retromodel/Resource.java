/*
 * Describes one playable representation of a media item as a bean with public fields, plus
 * equality and debug helpers. equals and hashCode use the same twelve fields: enums are compared
 * by identity, while strings, maps and the DRM list are compared by value. toString prints those
 * twelve fields, and toShortString gives a compact comma-separated summary. DRM presence depends
 * only on whether drmList is non-null.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.HashMap;
import java.util.List;

/**
 * A resource is a media file / stream.
 * There can be multiple representations for each media, e.g. in different qualities.
 */
public class Resource {
  public String url;
  public Quality  quality;
  /**
   * Deprecated, but still compared in equals, hashed and printed, so changing it changes a
   * resource's identity.
   */
  @Deprecated public Protocol protocol;
  public Streaming streaming;
  public Encoding encoding;
  public String   mimeType;
  public Presentation presentation;
  public boolean  live;
  public boolean  dvr;
  public TokenType tokenType;
  public List<Drm>  drmList;

  /** analytics data */
  public HashMap<String, String> analyticsData;
  public HashMap<String, String> analyticsMetadata;

  @Override public String toString() {
    return "Resource{" +
        "url='" + url + '\'' +
        ", quality=" + quality +
        ", protocol=" + protocol +
        ", streaming=" + streaming +
        ", encoding=" + encoding +
        ", mimeType='" + mimeType + '\'' +
        ", presentation=" + presentation +
        ", live=" + live +
        ", dvr=" + dvr +
        ", analyticsData=" + analyticsData +
        ", analyticsMetadata=" + analyticsMetadata +
        ", drmList=" + drmList +
        '}';
  }

  /**
   * The leading empty string forces string concatenation, so a null streaming prints as null. With
   * a non-null drmList, dvr false and url u, the result is the streaming value followed by
   * ",DRM,NODVR,u".
   */
  public String toShortString(){
    return "" + streaming + ','
        + ((drmList != null) ? "DRM" : "NODRM") + ','
        + (dvr ? "DVR" : "NODVR") + ','
        + url;
  }

  /**
   * Returns the analyticsData map. The analyticsMetadata map is the one returned by
   * getAnalyticsData below, so these getter names do not line up with their field names.
   */
  public HashMap<String, String> getComscoreAnalyticsData() {
    return analyticsData;
  }

  /**
   * @return the analyticsMetadata
   */
  public HashMap<String, String> getAnalyticsData() {
    return analyticsMetadata;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Resource resource = (Resource) o;

    // Primitives are checked first, then url and mimeType with null-safe equals. Enum fields use
    // != because each constant is a single instance.
    if (live != resource.live) {
      return false;
    }
    if (dvr != resource.dvr) {
      return false;
    }
    if (url != null ? !url.equals(resource.url) : resource.url != null) {
      return false;
    }
    if (quality != resource.quality) {
      return false;
    }
    if (protocol != resource.protocol) {
      return false;
    }
    if (streaming != resource.streaming) {
      return false;
    }
    if (encoding != resource.encoding) {
      return false;
    }
    if (mimeType != null ? !mimeType.equals(resource.mimeType) : resource.mimeType != null) {
      return false;
    }
    if (presentation != resource.presentation) {
      return false;
    }
    // The maps and the DRM list are compared by content through their own equals, so separate
    // instances holding equal entries still match.
    if (analyticsData != null ? !analyticsData.equals(resource.analyticsData) : resource.analyticsData != null) {
      return false;
    }
    if (analyticsMetadata != null ? !analyticsMetadata.equals(resource.analyticsMetadata) : resource.analyticsMetadata != null) {
      return false;
    }
    return !(drmList != null ? !drmList.equals(resource.drmList) : resource.drmList != null);

  }

  /**
   * Mixes the twelve fields from equals in a fixed order with multiplier 31, and booleans add 1 or
   * 0. A live resource and an otherwise identical non-live one therefore differ in hash by 31 to
   * the fourth power, before int wraparound.
   */
  @Override public int hashCode() {
    int result = url != null ? url.hashCode() : 0;
    result = 31 * result + (quality != null ? quality.hashCode() : 0);
    result = 31 * result + (protocol != null ? protocol.hashCode() : 0);
    result = 31 * result + (streaming != null ? streaming.hashCode() : 0);
    result = 31 * result + (encoding != null ? encoding.hashCode() : 0);
    result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
    result = 31 * result + (presentation != null ? presentation.hashCode() : 0);
    result = 31 * result + (live ? 1 : 0);
    result = 31 * result + (dvr ? 1 : 0);
    result = 31 * result + (analyticsData != null ? analyticsData.hashCode() : 0);
    result = 31 * result + (analyticsMetadata != null ? analyticsMetadata.hashCode() : 0);
    result = 31 * result + (drmList != null ? drmList.hashCode() : 0);
    return result;
  }

  /**
   * A non-null but empty list still counts as DRM, which matches the DRM marker in toShortString.
   */
  public boolean hasDrm() {
    return (drmList != null);
  }
}

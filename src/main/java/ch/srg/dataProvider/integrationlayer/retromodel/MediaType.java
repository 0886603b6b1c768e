/*
 * Distinguishes audio from video; value() returns name(), so AUDIO gives "AUDIO".
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * Kind of media; value() gives the wire name, which is also what Segment.getMediaType() returns.
 */
public enum MediaType {
  AUDIO,
  VIDEO;

  public String value() {
    return name();
  }
}

/*
 * Quality levels; StreamComparator ranks them by a list the caller gives, not by declaration
 * order.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * Resource quality: SD, HQ (high quality, below HD) and HD.
 */
public enum Quality {
  SD,
  HQ,
  HD;

  /**
   * Throws IllegalArgumentException for an unknown value and NullPointerException for null.
   */
  public static Quality fromValue(String value) {
    // Matches the exact constant name, e.g. "HD", case sensitive.
    return valueOf(value);
  }
}

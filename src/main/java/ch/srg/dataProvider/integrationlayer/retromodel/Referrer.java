/*
 * Holds an id and title pair, both plain strings without checks.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * Who assigned a segment.
 */
public class Referrer {
  public String id;
  public String title;
}

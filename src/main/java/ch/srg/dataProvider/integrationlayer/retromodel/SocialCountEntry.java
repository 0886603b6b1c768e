/*
 * Holds one named counter: a key and its int count.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

public class SocialCountEntry {
  public String key;
  public int value;
}

/*
 * Three-level youth protection rating that Media exposes through SRGDisplayableMedia.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

public enum YouthProtectionColorType {
  GREEN,
  YELLOW,
  RED
}

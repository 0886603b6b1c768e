/*
 * Media.isLive treats LIVESTREAM and SCHEDULED_LIVESTREAM as live, the rest not.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * Content type of a media or segment.
 */
public enum Type {
  EPISODE,
  CLIP,
  LIVESTREAM,
  SCHEDULED_LIVESTREAM
}

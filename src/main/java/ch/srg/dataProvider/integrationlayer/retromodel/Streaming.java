/*
 * Delivery formats; StreamComparator ranks resources by a caller-given order of these.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * How a resource is delivered; a value not listed here reads as null.
 */
public enum Streaming {
  HLS,
  HDS,
  PROGRESSIVE,
  DASH
}

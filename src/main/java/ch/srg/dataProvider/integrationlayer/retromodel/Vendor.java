/*
 * Channel, Media and Show refer to it; one constant is listed.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * Business unit that provides a media; a value not listed here reads as null.
 */
public enum Vendor {
  RTS
}

/*
 * Codecs a resource can declare in the integration layer's JSON.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * Codec of a resource; a value not listed here reads as null.
 */
public enum Encoding {
  H264,
  AAC,
  MP3
}

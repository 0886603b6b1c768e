/*
 * Keeps one field, the URN, read straight from the search response.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * One media search hit: the media's URN.
 */
public class SearchResultMedia {
  public String urn;
}

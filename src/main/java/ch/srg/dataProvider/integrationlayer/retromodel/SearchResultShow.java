/*
 * Keeps one field, the show URN, and nothing else of the show.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * One show search hit: the show's URN.
 */
public class SearchResultShow {
  public String urn;
}

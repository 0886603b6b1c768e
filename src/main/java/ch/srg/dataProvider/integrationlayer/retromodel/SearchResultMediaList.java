/*
 * Wraps a page of media search hits; total is boxed, so it can be null rather than zero.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.List;

/**
 * One page of media search hits; next is the URL of the following page, null on the last one.
 */
public class SearchResultMediaList {
  public Integer total;
  public String next;
  public List<SearchResultMedia> searchResultMediaList;
}

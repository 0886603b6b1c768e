/*
 * Holds one page of media results, built either from its four values directly or from a
 * SearchResultListMedia, whose total, next link, search term and media list pass through the first
 * constructor.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.List;

/**
 * One page of media; next is the URL of the following page, null on the last one.
 */
public class MediaListResult {
  /**
   * Boxed, so it can be null where an int would be 0.
   */
  public Integer total;
  public String next;
  public String searchTerm;
  public List<Media> mediaList;

  public MediaListResult(Integer total, String next, String searchTerm, List<Media> mediaList) {
    this.total = total;
    this.next = next;
    this.searchTerm = searchTerm;
    this.mediaList = mediaList;
  }

  public MediaListResult(SearchResultListMedia searchResult) {
    // Delegates to the main constructor so both paths set the same four fields.
    this(searchResult.getTotal(), searchResult.getNext(), searchResult.getSearchTerm(), searchResult.getSearchResultListMedia());
  }

  public List<Media> getMediaList() {
    return mediaList;
  }

  public String getNext() {
    return next;
  }
}

/*
 * Wraps one page of media search results: a total hit count, the search term, a next value and the
 * matching media. The no-argument constructor leaves the list empty but non-null. The
 * four-argument constructor and the setter store whatever list they are given, including null, so
 * callers of the getter cannot assume non-null after using them.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a media search result list.
 */
@Deprecated public class SearchResultListMedia {
  @Expose private Integer     total;
  @Expose private String      searchTerm;
  @Expose private String      next;
  @Expose private List<Media> searchResultListMedia = new ArrayList<>();

  public SearchResultListMedia() {}

  public SearchResultListMedia(Integer total, String searchTerm, String next, List<Media> searchResultListMedia) {
    this.total = total;
    this.searchTerm = searchTerm;
    this.next = next;
    this.searchResultListMedia = searchResultListMedia;
  }

  public Integer getTotal() {
    return total;
  }

  public void setTotal(Integer total) {
    this.total = total;
  }

  public String getSearchTerm() {
    return searchTerm;
  }

  public void setSearchTerm(String searchTerm) {
    this.searchTerm = searchTerm;
  }

  public String getNext() {
    return next;
  }

  public void setNext(String next) {
    this.next = next;
  }

  public List<Media> getSearchResultListMedia() {
    return searchResultListMedia;
  }

  public void setSearchResultListMedia(List<Media> searchResultListMedia) {
    this.searchResultListMedia = searchResultListMedia;
  }

  @Override public String toString() {
    return "SearchResultListMedia{" +
        "total=" + total +
        ", searchTerm='" + searchTerm + '\'' +
        ", next='" + next + '\'' +
        ", searchResultListMedia=" + searchResultListMedia +
        '}';
  }
}

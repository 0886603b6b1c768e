/*
 * Wraps one page of show search results, in the same shape as the media variant: total, search
 * term, next value and a list of shows. Only the no-argument constructor guarantees a non-null
 * empty list; the other constructor and setSearchResultListShow keep the reference they are
 * passed.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a show search result list.
 */
@Deprecated public class SearchResultListShow {
  @Expose private Integer    total;
  @Expose private String     searchTerm;
  @Expose private String     next;
  @Expose private List<Show> searchResultListShow = new ArrayList<>();

  public SearchResultListShow() {}

  public SearchResultListShow(Integer total, String searchTerm, String next, List<Show> searchResultListShow) {
    this.total = total;
    this.searchTerm = searchTerm;
    this.next = next;
    this.searchResultListShow = searchResultListShow;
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

  public List<Show> getSearchResultListShow() {
    return searchResultListShow;
  }

  public void setSearchResultListShow(List<Show> searchResultListShow) {
    this.searchResultListShow = searchResultListShow;
  }

  @Override public String toString() {
    return "SearchResultListShow{" +
        "total=" + total +
        ", searchTerm='" + searchTerm + '\'' +
        ", next='" + next + '\'' +
        ", searchResultListShow=" + searchResultListShow +
        '}';
  }
}

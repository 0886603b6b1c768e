/*
 * Holds a page of shows and its total count, boxed so it can be null; getters expose the list and
 * the next-page link.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.List;

/**
 * One page of shows; next is the URL of the following page, null on the last one.
 */
public class ShowListResult {
  public Integer total;
  public String next;
  public List<Show> showList;

  public List<Show> getShowList() {
    return showList;
  }

  public String getNext() {
    return next;
  }
}

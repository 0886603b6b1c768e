/*
 * Pairs a show with one page of its episodes for paging through them.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.List;

/**
 * One page of a show's episodes; next is the URL of the following page, null on the last one.
 */
public class EpisodeComposition {
  public Show show;
  public List<Episode> episodeList;
  public String next;
}

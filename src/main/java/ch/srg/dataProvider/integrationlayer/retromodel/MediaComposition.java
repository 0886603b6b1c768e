/*
 * Gathers what a player needs for one URN: the chapters with their resources, the show, episode
 * and channel, and the chapter and segment URNs chosen inside it. Lookups go through
 * getChapterList, which swaps a null list for a stored empty one, so findChapter and
 * findMainChapter never loop over null. Two analytics maps are kept and exposed through getters
 * whose names do not match their field names.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Everything needed to play a URN: its chapters (with their resources and segments), the show and
 * episode they belong to, and the URNs of the requested chapter and segment.
 */
public class MediaComposition {
  public String chapterUrn;
  public String segmentUrn;
  public Episode episode;
  public Show show;
  public Channel channel;
  public List<Chapter> chapterList;

  /**
   * Read through getComscoreAnalyticsData.
   */
  public HashMap<String, String> analyticsData;
  /**
   * Read through getAnalyticsData.
   */
  public HashMap<String, String> analyticsMetadata;

  public String getChapterUrn() {
    return chapterUrn;
  }

  public String getSegmentUrn() {
    return segmentUrn;
  }

  public Episode getEpisode() {
    return episode;
  }

  public Show getShow() {
    return show;
  }

  public Channel getChannel() {
    return channel;
  }

  /**
   * Returns a stored empty list instead of null when no chapters were provided.
   */
  public List<Chapter> getChapterList() {
    if (chapterList == null) {
      chapterList = new ArrayList<>();
    }
    return chapterList;
  }

  /**
   * The chapter with this URN, or null.
   */
  public Chapter findChapter(String urn) {
    for (Chapter chapter : getChapterList()) {
      // TextUtils.equals treats two nulls as equal, so with a null urn the first chapter without a
      // URN is returned.
      if (TextUtils.equals(chapter.urn, urn)) {
        return chapter;
      }
    }
    return null;
  }

  /**
   * The chapter named by chapterUrn, or null when the list has none with that URN.
   */
  public Chapter findMainChapter() {
    // chapterUrn is read at call time, so changing the field changes which chapter this returns.
    return findChapter(chapterUrn);
  }

  /**
   * Returns analyticsData (comScore labels); getAnalyticsData returns the other map.
   */
  public HashMap<String, String> getComscoreAnalyticsData() {
    return analyticsData;
  }

  /**
   * Returns analyticsMetadata.
   */
  public HashMap<String, String> getAnalyticsData() {
    return analyticsMetadata;
  }
}

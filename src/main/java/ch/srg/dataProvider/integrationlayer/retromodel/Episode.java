/*
 * Holds one episode of a show: its texts, image, publication date as unparsed text, and its media.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.List;

public class Episode {
  public String id;
  public String title;
  public String lead;
  public String publishedDate;
  public String imageUrl;
  public List<Media> mediaList;

  public String getTitle() {
    return title;
  }

  public List<Media> getMediaList() {
    return mediaList;
  }
}

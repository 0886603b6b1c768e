/*
 * Holds a link to related content: id, title, description and URL.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

public class RelatedContent {
  public String id;
  public String title;
  public String description;
  public String url;
}

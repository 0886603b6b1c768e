/*
 * Holds a presenter's name, link URL and image URL as plain strings.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * Presenter of a programme.
 */
public class Presenter {
  public String name;
  public String url;
  public String imageUrl;
}

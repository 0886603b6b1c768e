/*
 * Holds a subtitle file's URL with its format, language and locale as strings.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

public class Subtitle {
  public String url;
  public String format;
  public String language;
  public String locale;
}

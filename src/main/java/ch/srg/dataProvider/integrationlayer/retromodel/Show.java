/*
 * Holds a show's identity, vendor, texts, image and transmission kind, with getters for the fields
 * other code reads; the transient incomplete flag is never serialized.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

public class Show {
  public String id;
  /**
   * Null when the wire value is not a listed Vendor constant.
   */
  public Vendor vendor;
  public String urn;
  public String title;
  public String lead;
  public String description;
  public String imageUrl;
  public Transmission transmission;

  /**
   * Set when this show was taken from a media or a program and may lack fields; never read from
   * JSON.
   */
  public transient boolean incomplete;

  public String getId() {
    return id;
  }

  public String getUrn() {
    return urn;
  }

  public String getTitle() {
    return title;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}

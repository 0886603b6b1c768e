/*
 * Holds one channel: its identity, vendor, transmission kind, image and the programmes on air now
 * and next, read back through plain getters.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * A channel with the programme on air now and the one after it.
 */
public class Channel {
  public String id;
  /**
   * Null when the wire value is not a listed Vendor constant.
   */
  public Vendor vendor;
  public String urn;
  public String title;
  public String imageUrl;
  public Transmission transmission;
  public Program now;
  public Program next;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public Transmission getTransmission() {
    return transmission;
  }

  public Program getNow() {
    return now;
  }

  public Program getNext() {
    return next;
  }
}

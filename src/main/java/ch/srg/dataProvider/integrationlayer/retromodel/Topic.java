/*
 * Holds a topic that can nest: subTopicList holds child Topic objects, forming a tree whose depth
 * is not limited. vendor is plain text here, not the Vendor enum.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.List;

public class Topic {
  public String id;
  public String title;
  public String vendor;
  public String urn;
  public List<Topic> subTopicList;

  public Topic(String id, String title, String vendor, String urn, List<Topic> subTopicList) {
    this.id = id;
    this.title = title;
    this.vendor = vendor;
    this.urn = urn;
    this.subTopicList = subTopicList;
  }

  public String getId() {
    return id;
  }
}

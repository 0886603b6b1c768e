package ch.srg.dataProvider.integrationlayer.model;

/**
 * Helper class to handle only necessary attributes of a live epg program
 */
public class LiveData {
    /**
     * All fields are plain strings with no parsing; times are kept as received.
     */
    public String title;
    public String subTitle;
    public String startTime;
    public String endTime;
}

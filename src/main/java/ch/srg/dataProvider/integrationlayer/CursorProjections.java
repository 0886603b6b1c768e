/*
 * Defines the column names for cursor rows that describe media items, plus two projections that
 * choose which of those columns a query returns: one for video lists and one for search results.
 */
package ch.srg.dataProvider.integrationlayer;

public class CursorProjections {
    /**
     * Android cursor adapters expect the row key in a column called _id, so both projections list
     * ID first.
     */
    public static final String ID = "_id";
    public static final String URN = "urn";
    public static final String IDENTIFIER = "identifier";
    public static final String CHANNEL_ID = "channelId";
    public static final String SHOW_TITLE = "showTitle";

    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";

    public static final String CREATED = "createdDate";
    public static final String PUBLISHED = "publishedDate";

    public static final String IMAGE_URL = "imageUrl";
    public static final String DURATION = "duration";
    public static final String VIEW_COUNT = "viewCount";
    public static final String POSITION = "position";
    public static final String OFFLINE_STATUS = "offlineStatus";

    public static final String ASSET_GROUP_ID = "assetGroupId";
    public static final String ASSET_GROUP_TITLE = "assetGroupTitle";
    public static final String ASSET_SET_ID = "assetSetId";
    public static final String ASSET_SET_TITLE = "assetSetTitle";

    public static final String TREND_CONTRIBUTOR = "trendContributor";

    public static String[] PROJECTION_VIDEO = new String[]{ID, IDENTIFIER, URN, CREATED, TITLE, DESCRIPTION, SHOW_TITLE, PUBLISHED, IMAGE_URL, DURATION, VIEW_COUNT, POSITION, OFFLINE_STATUS, TREND_CONTRIBUTOR};
    /**
     * Compared with the video projection, search rows add the channel, asset group and asset set
     * columns, and drop creation date, show title, view count, position, offline status and trend
     * contributor.
     */
    public static final String[] PROJECTION_SEARCH = new String[]{ID, IDENTIFIER, URN, TITLE, DESCRIPTION, IMAGE_URL, DURATION, PUBLISHED, CHANNEL_ID, ASSET_GROUP_ID, ASSET_GROUP_TITLE, ASSET_SET_ID, ASSET_SET_TITLE};

}

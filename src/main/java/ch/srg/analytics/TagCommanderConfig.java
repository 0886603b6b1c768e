/*
 * Immutable holder for the values a TagCommander tracker needs: the site and container ids passed
 * to the TagCommander constructor, the bu/distributer sent as navigation_bu_distributer with each
 * page view, and the virtual site name sent as navigation_app_site_name with each hit.
 */
package ch.srg.analytics;

public final class TagCommanderConfig {

    // SRG
    public static final int SITE_SRG = 3666;
    public static final int SITE_SRF = 3667;
    public static final int SITE_RSI = 3668;
    public static final int SITE_RTS = 3669;
    public static final int SITE_SWI = 3670;

    /**
     * Predefined container ids; like the site ids above they are plain ints, and the constructor
     * accepts any value without checking it against these lists.
     */
    public static final int CONTAINER_PLAY = 10;
    public static final int CONTAINER_SWISSINFO = 1;
    public static final int CONTAINER_TVSVIZZERA = 2;

    private int siteId;
    private int containerId;
    private String buDistributer;
    private String virtualSite;

    /**
     * @param buDistributer       provide the relevant bu/distributer from the source video/app page
     * @param virtualSite         provide the relevant site name from the source video/app page
     */
    public TagCommanderConfig(int siteId, int containerId, String buDistributer, String virtualSite) {
        this.siteId = siteId;
        this.containerId = containerId;
        this.buDistributer = buDistributer;
        this.virtualSite = virtualSite;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getContainerId() {
        return containerId;
    }

    public String getBuDistributer() {
        return buDistributer;
    }

    public String getVirtualSite() {
        return virtualSite;
    }

}

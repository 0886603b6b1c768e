/*
 * Maps each comScore label to its key string. toString returns that key, so PAGE_LEVEL_PREFIX + 1
 * gives "srg_n1".
 */
package ch.srg.analytics;

public enum ComscoreLabel {
    PAGE_NAME("name"),
    PAGE_TITLE("srg_title"),
    PAGE_CATEGORY("category"),
    PAGE_LEVEL_PREFIX("srg_n"),
    MEDIA_PLAYER_NAME("ns_st_mp"),
    MEDIA_PLAYER_VERSION("ns_st_mv");

    public final String label;

    ComscoreLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

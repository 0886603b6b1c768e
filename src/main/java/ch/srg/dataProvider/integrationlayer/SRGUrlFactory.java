package ch.srg.dataProvider.integrationlayer;

import android.net.Uri;

/**
 * Builds endpoint URLs from the current SRGConfig; setConfig swaps the config used by later calls.
 */
public class SRGUrlFactory {
    private SRGConfig config;

    public SRGUrlFactory(SRGConfig config) {
        this.config = config;
    }

    public Uri getIlBaseUrl() {
        // The trailing slash keeps relative paths resolved under "2.0/" rather than replacing its
        // last segment.
        return Uri.parse("https://" + config.getIlHost().getValue() + "/integrationlayer/2.0/");
    }

    public Uri getIlBaseUrlWithBu() {
        // Same base as getIlBaseUrl with the business unit name appended as an extra path segment,
        // again ending in a slash.
        return Uri.parse("https://" + config.getIlHost().getValue() + "/integrationlayer/2.0/" + config.getBuName() + "/");
    }

    public void setConfig(SRGConfig config) {
        this.config = config;
    }

    /**
     * The host (with an optional :port) is a setting: system property "performance.host".
     */
    public String getPerformanceUrl() {
        return "https://" + System.getProperty("performance.host", "performance.example") + "/";
    }

    /**
     * The host (with an optional :port) is a setting: system property "token.host".
     */
    public String getTokenBaseUrl() {
        return "https://" + System.getProperty("token.host", "token.example") + "/";
    }
}

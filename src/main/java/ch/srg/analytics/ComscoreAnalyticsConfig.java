package ch.srg.analytics;

/**
 * Wrap-up configuration class for Comscore.
 */
public final class ComscoreAnalyticsConfig {
    /**
     * Application name and version, held as given. Both may be null.
     */
    public final String appName;
    public final String appVersion;

    /**
     * Set meta data related to the application
     *
     * @param appName          name of the application
     * @param appVersion       version of the application
     */
    public ComscoreAnalyticsConfig(String appName, String appVersion) {
        this.appName = appName;
        this.appVersion = appVersion;
    }
}

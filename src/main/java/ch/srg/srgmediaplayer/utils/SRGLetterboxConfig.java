/*
 * Fixed name and version strings of the player, exposed through static getters; the private
 * constructor keeps the class from being instantiated.
 */
package ch.srg.srgmediaplayer.utils;

/**
 * Name and version of the letterbox player, as reported to analytics.
 */
public final class SRGLetterboxConfig {
    private static final String VERSION = "2.23.23";
    private static final String NAME = "Letterbox";

    private SRGLetterboxConfig() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getName() {
        return NAME;
    }
}

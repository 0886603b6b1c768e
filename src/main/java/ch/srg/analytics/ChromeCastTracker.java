/*
 * Reports each cast start from SRGChromeCastManager to SRGAnalytics as a hidden event named
 * google_cast, passing the callback's string as the second label field.
 */
package ch.srg.analytics;

import ch.srg.srgmediaplayer.fragment.utils.SRGChromeCastManager;

public class ChromeCastTracker implements SRGChromeCastManager.Tracker {

    private SRGAnalytics analytics;

    ChromeCastTracker(SRGAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onCastStarted(String s) {
        analytics.trackHidden("google_cast", new SRGAnalytics.HiddenEventLabels(null, s, null));
    }
}

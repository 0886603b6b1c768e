/*
 * Wraps a single SRGAnalytics instance built from the given comScore and TagCommander configs,
 * switched to debug mode when the app is debuggable. Screens call sendViewEvent for page views and
 * trackSharing for shares, while start hooks the activity and player events.
 */
package ch.couleur3.android.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import ch.couleur3.android.repository.model.Element;
import ch.srg.analytics.ComscoreAnalyticsConfig;
import ch.srg.analytics.SRGAnalytics;
import ch.srg.analytics.TagCommanderConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

/**
 * The app's analytics: page views, sharing and, once started, the main player's media events,
 * sent through SRGAnalytics (comScore and TagCommander; Netmetrix is not configured).
 */
public class Tracker {
    /**
     * Name of the hidden event sent for every share.
     */
    static final String EVENT_SHARING = "sharing";

    private final SRGUrlFactory urlFactory;
    private final Application application;
    private final SRGAnalytics analytics;

    public Tracker(SRGUrlFactory urlFactory, Application application, ComscoreAnalyticsConfig comscoreAnalyticsConfig, TagCommanderConfig tagCommanderConfig) {
        this.urlFactory = urlFactory;
        this.application = application;
        // Read from the manifest's debuggable flag, so debuggable builds hand true to SRGAnalytics
        // and other builds hand false.
        boolean debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.analytics = new SRGAnalytics(application, null, comscoreAnalyticsConfig, tagCommanderConfig, null, debug);
    }

    /**
     * Follows the application's activities and the main letterbox controller's media events.
     */
    public void start() {
        analytics.registerApplicationAndPlayerEvents(application);
    }

    /**
     * @param hidden true to send it as a hidden event instead of a page view
     */
    public void sendViewEvent(String title, boolean hidden, String... levels) {
        analytics.trackPageView(title, null, false, hidden, levels);
    }

    public void trackSharing(Activity activity, Element element) {
        // Elements without a media URN are labelled by their id instead, so an element with id 42
        // and no URN is sent as "42".
        String media = element.mediaUrn != null ? element.mediaUrn : String.valueOf(element.id);
        analytics.trackHidden(EVENT_SHARING, new SRGAnalytics.HiddenEventLabels("hidden", media, activity.getClass().getSimpleName(), element.title));
    }
}

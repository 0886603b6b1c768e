/*
 * Sends page views to comScore and connects comScore streaming measurement to the player. The
 * constructor configures and starts the global comScore library once per process. It then always
 * creates a ComScoreStreaming instance and adds it as a listener to the shared letterbox
 * controller repository. sendPageView turns a title, optional levels and extra labels into one
 * comScore view event, using fillLevel to number the level labels. registerApplication installs an
 * activity lifecycle tracker. Hidden events and liquid cinema callbacks are accepted but do
 * nothing here.
 */
package ch.srg.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;

import java.util.HashMap;
import java.util.Map;

final class ComscoreDelegate implements AnalyticsDelegate {
    private static final String DEFAULT_LEVEL_1 = "app";
    private static final String DEFAULT_TITLE = "untitled";

    /**
     * When true, sendPageView throws on a missing title instead of using DEFAULT_TITLE.
     */
    private boolean debugMode;
    private ComscoreActivityTracker comscoreActivityTracker;
    private ComScoreStreaming comScoreStreaming;

    ComscoreDelegate(Context context, ComscoreAnalyticsConfig comscoreAnalyticsConfig, boolean debugMode) {
        this.debugMode = debugMode;
        // Analytics holds process-wide library state. If another instance already started it,
        // configuration and start are skipped, so a later instance's app name, version and
        // publisher id do not reach comScore.
        if (Analytics.isInitialized()) {
            Log.d(SRGAnalytics.TAG,"Comscore already initialized");
        } else {
            String resolvedPublisherSecret = context.getString(R.string.comscore_publisher_secret);
            String resolvedCustomerC2 = context.getString(R.string.comscore_customer_c2);
            // 20501: comScore usage properties auto update mode code
            // comScore 6 has no publisher secret; the application and update mode are set on the
            // configuration.
            PublisherConfiguration myPublisherConfig = new PublisherConfiguration.Builder()
                    .publisherId(resolvedCustomerC2)
                    .secureTransmission(true)
                    .httpRedirectCaching(false)
                    .build();
            // App identity comes from the passed config, while the publisher id is read from the
            // comscore_customer_c2 string resource.
            Analytics.getConfiguration().setApplicationVersion(comscoreAnalyticsConfig.appVersion);
            Analytics.getConfiguration().setApplicationId(comscoreAnalyticsConfig.appName);
            Analytics.getConfiguration().setUsagePropertiesAutoUpdateMode(20501);
            Analytics.getConfiguration().addClient(myPublisherConfig);
            // comScore log level codes: 30003 in debug mode, 30001 otherwise
            Analytics.setLogLevel(debugMode ? 30003 : 30001);
            Analytics.start(context.getApplicationContext());
        }
        // Runs on every construction, even when comScore was already started, so each instance
        // adds its own streaming listener to the shared repository.
        comScoreStreaming = new ComScoreStreaming(comscoreAnalyticsConfig, debugMode);
        SRGLetterboxControllerRepository srgLetterboxControllerRepository = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository();
        srgLetterboxControllerRepository.addListener(comScoreStreaming);
    }

    /**
     * Hidden events are not sent to comScore, but SRGAnalytics.trackHidden calls this for every
     * hidden event.
     */
    @Override
    public void sendHiddenEvent(String customEventName, SRGAnalytics.HiddenEventLabels hiddenEventLabels) {

    }

    @Override
    public void sendPageView(String title, Map<String, String> extraLabels, String... levels) {
        // A missing title fails only in debug mode. Otherwise it becomes "untitled" and skips
        // normalization.
        if(debugMode && TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("No title for page view");
        }
        if(TextUtils.isEmpty(title)) {
            title = DEFAULT_TITLE;
        } else {
            title = SRGPageId.normalizeTitle(title);
        }

        HashMap<String, String> labels = new HashMap<>();
        labels.put(ComscoreLabel.PAGE_TITLE.toString(), title);

        String pageId = SRGPageId.normalize(title);

        fillLevel(labels, levels);

        String category = SRGPageId.getCategory(levels).toString();
        labels.put(ComscoreLabel.PAGE_CATEGORY.toString(), category);

        // The page name joins the category string and the normalized title with a dot. For
        // example, category C and title id P give "C.P".
        String comscorePageId = category + "." + pageId;
        labels.put(ComscoreLabel.PAGE_NAME.toString(), comscorePageId);
        // Extra labels are added last, so a caller key equal to name, srg_title, category or a
        // level key replaces the computed value.
        if (extraLabels != null) {
            labels.putAll(extraLabels);
        }

        Analytics.notifyViewEvent(labels);
        Log.d(SRGAnalytics.TAG, "comScore trackPageView: " + labels);
    }

    @Override
    public void fakeStopEvent(SRGMediaPlayerController srgMediaPlayerController) {
        comScoreStreaming.fakeStopEvent(srgMediaPlayerController);
    }

    @Override
    public void onLiquidCinemaStart(MediaComposition mediaComposition) {

    }

    @Override
    public void onLiquidCinemaCompleted(MediaComposition mediaComposition, long mediaPosition) {

    }

    @Override
    public void onLiquidCinemaStop(MediaComposition mediaComposition, long mediaPosition) {

    }

    /**
     * Removing the tracker from an earlier call keeps lifecycle callbacks from being registered
     * twice when this is called again.
     */
    void registerApplication(Application application) {
        if (comscoreActivityTracker != null) {
            application.unregisterActivityLifecycleCallbacks(comscoreActivityTracker);
        }
        comscoreActivityTracker = new ComscoreActivityTracker();
        application.registerActivityLifecycleCallbacks(comscoreActivityTracker);
    }

    void unregisterApplication(Application application) {
        application.unregisterActivityLifecycleCallbacks(comscoreActivityTracker);
    }

    static void onEnterForeground() {
        Analytics.notifyEnterForeground();
    }

    static void onExitForeground() {
        Analytics.notifyExitForeground();
    }

    /**
     * With no levels, only srg_n1=app is written. Otherwise each level's 1-based position is its
     * number even when it is skipped, so {"A", "", "B"} yields srg_n1 and srg_n3 with no srg_n2.
     * The loop stops at position 11, so at most srg_n1 to srg_n10 exist. If every level normalizes
     * to empty, no level label is written.
     */
    private void fillLevel(HashMap<String, String> labels, String[] levels) {
        if(levels.length == 0) {
            labels.put(ComscoreLabel.PAGE_LEVEL_PREFIX.toString()+"1", DEFAULT_LEVEL_1);
            return;
        }

        // Level index follows the position in levels; empty levels are skipped
        int index = 0;
        for (String level : levels) {
            String normalizedLevel = SRGPageId.normalize(level);
            index++;

            if(TextUtils.isEmpty(normalizedLevel)) {
                continue;
            }

            if (index <= 10) {
                labels.put(ComscoreLabel.PAGE_LEVEL_PREFIX.toString()+index, normalizedLevel);
            } else {
                break;
            }
        }
    }

    /**
     * SRGAnalytics uses this to attach a streaming debug listener.
     */
    ComScoreStreaming getComScoreStreaming() {
        return comScoreStreaming;
    }
}

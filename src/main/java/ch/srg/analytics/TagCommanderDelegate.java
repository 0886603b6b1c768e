/*
 * Turns page views, hidden events, streaming player events and LiquidCinema events into flat
 * string maps and sends them through one TagCommander instance. Page views and hidden events are
 * built here, while streaming and LiquidCinema events are forwarded to TagCommanderStreaming and
 * TagCommanderLiquidCinema, which build their own maps and call back into sendData. sendData adds
 * library version, site name, environment, device and user identity, then the event's own keys,
 * sends the hit, and hands a copy of the event keys to each registered debug listener.
 */
package ch.srg.analytics;

import android.app.Application;

import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerController;

import com.tagcommander.lib.TCPredefinedVariables;
import com.tagcommander.lib.TagCommander;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class TagCommanderDelegate implements AnalyticsDelegate {
    private TagCommanderConfig tagCommanderConfig;
    private TagCommander tagCommander;
    SRGAnalytics.UserIdProvider userIdProvider;

    private TagCommanderLiquidCinema liquidCinemaTracker;
    private TagCommanderStreaming tagCommanderStreaming;

    private boolean debugMode;
    private String deviceType;

    /**
     * Listeners are held weakly, so a listener no longer referenced elsewhere drops out without
     * being unregistered; registering the same listener twice keeps a single entry.
     */
    private Set<DebugListener> debugListeners = Collections.newSetFromMap(new WeakHashMap<DebugListener, Boolean>());

    public interface DebugListener {
        void onTagCommanderEvent(Map<String, String> data);
    }

    public static final String KEY_SOURCE_ID = "source_id";

    /**
     * Sent as app_library_version with every hit.
     */
    public static final String VERSION = "2.23.23 2020-08-31 17:57:37";

    public final static String KEY_USER_ID = "user_id";
    public final static String KEY_USER_IS_LOGGED = "user_is_logged";

    /**
     * The TagCommander instance is built from the config's site and container ids, and both
     * sub-trackers receive this delegate so their events go through sendData; deviceType comes
     * from a string resource and is sent with every hit.
     */
    TagCommanderDelegate(Application application, TagCommanderConfig tagCommanderConfig, SRGAnalytics.UserIdProvider userIdProvider, boolean debugMode) {
        tagCommander = new TagCommander(tagCommanderConfig.getSiteId(), tagCommanderConfig.getContainerId(), application);
        this.userIdProvider = userIdProvider;
        this.tagCommanderConfig = tagCommanderConfig;
        this.debugMode = debugMode;
        deviceType = application.getString(R.string.netmetrix_device);

        liquidCinemaTracker = new TagCommanderLiquidCinema(debugMode, this);
        tagCommanderStreaming = new TagCommanderStreaming(debugMode, this);
    }

    @Override
    public void sendPageView(String title, final Map<String, String> data, String... levels) {
        Map<String, String> pageViewData = new HashMap<>();
        pageViewData.put("event_id", "screen");
        pageViewData.put("content_title", title);
        pageViewData.put("page_id", SRGPageId.getPageId(title, levels));
        // Levels become one-based keys: levels ("news", "sport") give navigation_level_1=news and
        // navigation_level_2=sport.
        for (int i = 0; i < levels.length; i++) {
            int levelIndex = i + 1;
            pageViewData.put("navigation_level_" + levelIndex, levels[i]);
        }
        pageViewData.put("navigation_bu_distributer", tagCommanderConfig.getBuDistributer());

        // Caller data is added last, so a caller key such as event_id or page_id replaces the
        // value set above.
        if (data != null) {
            pageViewData.putAll(data);
        }

        sendData(pageViewData);
    }

    @Override
    public void sendHiddenEvent(String id, final SRGAnalytics.HiddenEventLabels labels) {
        Map<String, String> hiddenData = new HashMap<>();
        hiddenData.put("event_id", "hidden_event");
        hiddenData.put("event_name", id);
        // Without labels only event_id and event_name are sent; extraValues become event_value_1,
        // event_value_2 and so on.
        if (labels != null) {
            hiddenData.put("event_type", labels.type);
            hiddenData.put("event_value", labels.value);
            hiddenData.put("event_source", labels.source);
            if (labels.extraValues != null) {
                for (int i = 0; i < labels.extraValues.length; i++) {
                    int index = i + 1;
                    hiddenData.put("event_value_" + index, labels.extraValues[i]);
                }
            }
        }
        sendData(hiddenData);
    }

    @Override
    public void fakeStopEvent(SRGMediaPlayerController mediaPlayer) {
        tagCommanderStreaming.fakeStopEvent(mediaPlayer);
    }

    public void processStreamingEvent(SRGMediaPlayerController.Event mediaPlayerEvent, int currentStreamVolume, SRGMediaPlayerController mediaPlayerController, String mediaSessionId, MediaComposition mediaComposition, Chapter mainChapter, Resource selectedResource, Map<String, String> userAnalyticsData) {
        tagCommanderStreaming.processStreamingEvent(mediaPlayerEvent, currentStreamVolume, mediaPlayerController, mediaSessionId, mediaComposition, mainChapter, selectedResource, userAnalyticsData);
    }

    public void registerDebugListener(final DebugListener debugListener) {
        debugListeners.add(debugListener);
    }
    public void unregisterDebugListener(final DebugListener debugListener) {
        debugListeners.remove(debugListener);
    }

    void sendData(Map<String, String> values) {
        tagCommander.addData("app_library_version", VERSION);
        tagCommander.addData("navigation_app_site_name", tagCommanderConfig.getVirtualSite());
        tagCommander.addData("navigation_environment", debugMode ? "preprod" : "prod");
        tagCommander.addData("navigation_device ", deviceType);

        // Set user identifier
        boolean userIsLogged = false;
        if (this.userIdProvider != null) {
            String uid = this.userIdProvider.getUserId();
            tagCommander.addData(KEY_USER_ID, uid);
            userIsLogged = uid != null;
        }
        tagCommander.addData(KEY_USER_IS_LOGGED, String.valueOf(userIsLogged));

        for (String key : values.keySet()) {
            String value = values.get(key);
            tagCommander.addData(key, value);
        }

        tagCommander.sendData();

        // Listeners get a copy of the event-specific values only, not the common fields added
        // above, so a change one listener makes does not reach the others.
        for (DebugListener debugListener : debugListeners) {
            debugListener.onTagCommanderEvent(new HashMap<>(values));
        }
    }

    @Override
    public void onLiquidCinemaStart(final MediaComposition mediaComposition) {
        liquidCinemaTracker.onMediaStart(mediaComposition);
    }

    @Override
    public void onLiquidCinemaCompleted(final MediaComposition mediaComposition, final long total) {
        liquidCinemaTracker.onMediaCompleted(mediaComposition, total);
    }

    @Override
    public void onLiquidCinemaStop(final MediaComposition mediaComposition, final long position) {
        liquidCinemaTracker.onMediaStop(mediaComposition, position);
    }

    // Exposes TagCommander unique identifier
    String getUniqueIdentifier() {
        return TCPredefinedVariables.getInstance().getUniqueIdentifier();
    }

}

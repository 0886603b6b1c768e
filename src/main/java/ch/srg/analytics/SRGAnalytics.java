/*
 * Fans analytics calls out to up to three trackers: Netmetrix, TagCommander and comScore. Each
 * tracker is created only when its configuration is given and is skipped while null. Page views
 * reach all enabled trackers and hidden events reach TagCommander and comScore. The first page
 * view of an instance also starts a one-time installed-application request, whose result comes
 * back as a hidden event. After registerApplicationAndPlayerEvents, the instance follows the main
 * letterbox controller and forwards every player event to TagCommander. It reports a media player
 * hit through the Delegate once per URN until that URN stops, and liquid cinema playback reaches
 * the same trackers and hit bookkeeping through the inner LiquidCinemaTracker.
 */
package ch.srg.analytics;

import android.app.Application;
import android.util.Log;

import ch.srg.analytics.applicationstatistics.ApplicationOverlapStatistics;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.SRGLiquidCinemaManager;

import com.tagcommander.lib.core.TCDebug;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SRGAnalytics implements ApplicationOverlapStatistics.Listener,
        SRGLetterboxControllerRepository.Listener, SRGLetterboxController.Listener {

    public static final String VERSION = "2.23.23 2020-08-31 17:57:37";
    public static final String TAG = "SRGAnalytics";
    public static final String KEY_SOURCE_ID = "source_id";
    public static final String KEY_USER_ID = "user_id";

    public static final String KEY_USER_IS_LOGGED = "user_is_logged";
    private final Application application;
    private final boolean debugMode;
    /**
     * Read on every player event so TagCommander gets the device volume at that moment.
     */
    private VolumeManager volumeManager;

    private Delegate delegate;

    private ComscoreDelegate comscore;
    private TagCommanderDelegate tagCommander;
    private LiquidCinemaTracker liquidCinemaTracker;
    /**
     * URNs that already produced a media player hit. An entry blocks further hits for that URN
     * until a stop or a liquid cinema completion removes it.
     */
    private HashSet<String> mediaPlaying = new HashSet<>();
    /**
     * Null until the first main controller change, so resource and source id lookups in
     * onMediaPlayerEvent yield null before that.
     */
    private SRGLetterboxController letterboxController;
    private Netmetrix netmetrix;
    /**
     * Makes the installed-application request run only once per instance.
     */
    private boolean applicationStatisticsSent;

    /**
     * Create analytics instance. All trackers are disabled if no configuration provided.
     *
     */
    public SRGAnalytics(Application application, URL netmetrixURL,
            ComscoreAnalyticsConfig comscoreAnalyticsConfig,
            TagCommanderConfig tagCommanderConfig, UserIdProvider userIdProvider,
            boolean debugMode) {
        this.application = application;
        this.debugMode = debugMode;

        if (netmetrixURL != null) {
            // Netmetrix only receives the raw URL; placeholder substitution and the HTTP client
            // are set up inside it.
            this.netmetrix = new Netmetrix(netmetrixURL, application);
        } else {
            Log.d(TAG, "NetMetrix disabled (no URL)");
        }
        this.volumeManager = new VolumeManager(application);
        if (comscoreAnalyticsConfig != null) {
            this.comscore = new ComscoreDelegate(application, comscoreAnalyticsConfig, debugMode);
        }
        if (tagCommanderConfig != null) {
            TCDebug.setDebugLevel(2);
            this.tagCommander = new TagCommanderDelegate(application, tagCommanderConfig, userIdProvider, debugMode);
        }
        // Created always and handed to the liquid cinema manager in onLiquidCinemaStarted.
        this.liquidCinemaTracker = new LiquidCinemaTracker();
        ChromeCastTracker chromeCastTracker = new ChromeCastTracker(this);
        // The ChromeCast manager gets a tracker that holds this instance.
        SRGLetterboxDependencies.getInstance().getChromeCastManager().setTracker(chromeCastTracker);
        Log.d(TAG,"SRGAnalytics: comscore:" + ((comscore == null) ? "N" : "Y") + " tagCommander:" + ((tagCommander == null) ? "N" : "Y"));
    }



    /**
     * Register application and player events
     */
    public void registerApplicationAndPlayerEvents(Application application) {
        if (comscore != null) {
            comscore.registerApplication(application);
        }

        // Listening to the repository leads to onLetterboxMainControllerChange, which is what
        // makes player events arrive here.
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().addListener(this);
    }

    /**
     * Unregister application and player events
     */
    public void unregisterApplicationAndPlayerEvents(Application application) {
        if (comscore != null) {
            comscore.unregisterApplication(application);
        }
        // Stops main controller change notifications. A controller already registered in
        // onLetterboxMainControllerChange keeps its listener.
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().removeListener(this);

    }

    @Deprecated
    public void trackPageView(String title, Map<String, String> extraLabels, boolean ignored, boolean hiddenEvent, String... levels) {
        // A hidden call reads event_type, event_value and event_source from extraLabels and drops
        // the levels. The ignored flag has no effect.
        if (hiddenEvent) {
            HiddenEventLabels hiddenEventLabels = (extraLabels == null) ? null : new HiddenEventLabels(extraLabels);
            trackHidden(title, hiddenEventLabels);
        } else {
            trackPageView(title, extraLabels, levels);
        }
    }

    /**
     * Netmetrix is hit first and then TagCommander and comScore. In debug mode, comScore throws on
     * an empty title after the other two have already sent.
     */
    public void trackPageView(String title, Map<String, String> extraLabels, String... levels) {
        if (netmetrix != null) {
            netmetrix.track();
        }
        if (tagCommander != null) {
            tagCommander.sendPageView(title, extraLabels, levels);
        }
        if (comscore != null) {
            comscore.sendPageView(title, extraLabels, levels);
        }
        // The flag is set as soon as the request starts, not when it succeeds, so a failed request
        // (onApplicationCodeFailed) is not retried by later page views.
        if (!applicationStatisticsSent) {
            sendApplicationStatistics();
            applicationStatisticsSent = true;
        }
    }

    public void trackHidden(String title, HiddenEventLabels labels) {
        if (tagCommander != null) {
            tagCommander.sendHiddenEvent(title, labels);
        }
        if (comscore != null) {
            comscore.sendHiddenEvent(title, labels);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Deprecated
    public void fakeStopEvent(SRGMediaPlayerController srgMediaPlayerController) {
        if (tagCommander != null) {
            tagCommander.fakeStopEvent(srgMediaPlayerController);
        }
        if (comscore != null) {
            comscore.fakeStopEvent(srgMediaPlayerController);
        }
    }

    private void sendApplicationStatistics() {
        ApplicationOverlapStatistics statistics = new ApplicationOverlapStatistics(application.getPackageManager(), this);
        statistics.setDebugMode(debugMode);
        statistics.requestApplicationListService();
    }

    @Override
    public void onApplicationCodeListReady(List<String> applicationsList) {
        // Sends the package list joined by ";" as the hidden event value, with TAG as source.
        trackHidden("Installed Apps", new HiddenEventLabels("hidden", listToString(applicationsList, ";"), TAG));
        Log.d(TAG, String.format("Application statistics not more sent (%d) : %s", applicationsList.size(), listToString(applicationsList, " ")));
    }

    /**
     * Joins entries with the separator and no leading or trailing one. For example, ["a", "b"]
     * with ";" gives "a;b", and an empty list gives "".
     */
    private String listToString(List<String> applicationsList, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String entry : applicationsList) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(entry);
        }
        return builder.toString();
    }

    @Override
    public void onApplicationCodeFailed() {
        Log.e(TAG,"No application statistic sent");
    }

    @Override
    public void onLetterboxMainControllerChange(SRGLetterboxController oldSrgLetterboxController, SRGLetterboxController srgLetterboxController) {
        // Only the newest main controller is listened to and stored for resource and playback
        // settings lookups, so events are not counted twice.
        if (oldSrgLetterboxController != null) {
            oldSrgLetterboxController.unregisterListener(this);
        }
        // srgLetterboxController is dereferenced, so it must be non-null.
        srgLetterboxController.registerListener(this);
        this.letterboxController = srgLetterboxController;
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController controller,
            SRGMediaPlayerController.Event event, String playedMediaUrn,
            MediaComposition composition) {
        int volume = volumeManager.getVolume();
        // The resource and the source id come from the stored main controller, which may differ
        // from the controller that raised this event.
        Resource resource = (letterboxController != null) ? letterboxController.getCurrentlyPlayingResource() : null;
        Map<String,String> extraLabels = null;
        if (letterboxController != null) {
            SRGLetterboxController.PlaybackSettings playbackSettings = letterboxController.getPlaybackSettings();
            if (playbackSettings != null) {
                // A source_id extra label is sent only when the playback settings hold a String
                // under tagcommander_source_id.
                Object originId = playbackSettings.get(R.id.tagcommander_source_id);
                if (originId instanceof String) {
                    extraLabels = Collections.singletonMap(KEY_SOURCE_ID,(String) originId);
                }
            }

        }
        // TagCommander gets every event type, with the chapter looked up from the played URN when
        // a composition is present.
        if (tagCommander != null) {
            Chapter currentlyPlayingChapter = (composition != null) ? composition.findChapter(playedMediaUrn) : null;
            tagCommander.processStreamingEvent(event, volume, controller, playedMediaUrn, composition, currentlyPlayingChapter, resource, extraLabels);
        }
        // Only ready-to-play and stopped change the hit bookkeeping; other event types reach only
        // TagCommander.
        switch (event.type) {
            case MEDIA_READY_TO_PLAY:
                if (composition != null) {
                    sendMediaHit(composition, playedMediaUrn);
                }
                break;
            case MEDIA_STOPPED:
                reenablingMediaHit(playedMediaUrn);
                break;
        }
    }

    private void sendMediaHit(MediaComposition mediaComposition, String chapterOrSegmentUrn) {
        // The URN is recorded even when no Delegate is set or no chapter matches, so that URN gets
        // no hit until a stop. For example, ready A sends a hit, a second ready A sends nothing,
        // stopped A removes A, and the next ready A sends a hit again. A null URN never sends a
        // hit.
        if (!mediaPlaying.contains(chapterOrSegmentUrn) && chapterOrSegmentUrn != null) {
            Log.d(TAG, "Firing MediaPlayerHit event: " + chapterOrSegmentUrn);
            Chapter currentlyPlayingChapter = mediaComposition.findChapter(chapterOrSegmentUrn);
            if (delegate != null) {
                if (currentlyPlayingChapter != null) {
                    delegate.sendMediaPlayerHit(currentlyPlayingChapter);
                } else {
                    Log.e(TAG, "No chapter for " + chapterOrSegmentUrn);
                }
            }
            mediaPlaying.add(chapterOrSegmentUrn);
        }
    }

    private void reenablingMediaHit(String chapterOrSegmentUrn) {
        Log.d(TAG, "Reenabling future MediaPlayerHit event: " + chapterOrSegmentUrn);
        mediaPlaying.remove(chapterOrSegmentUrn);
    }

    @Override
    public void onLiquidCinemaStarted(SRGLiquidCinemaManager liquidCinemaManager) {
        liquidCinemaManager.setTracker(liquidCinemaTracker);
    }

    public String getTagCommanderUniqueId() {
        return tagCommander != null ? tagCommander.getUniqueIdentifier() : null;
    }

    public void registerDebugListener(TagCommanderDelegate.DebugListener debugListener) {
        if(tagCommander!= null) {
            tagCommander.registerDebugListener(debugListener);
        }
    }

    public void unregisterDebugListener(TagCommanderDelegate.DebugListener debugListener) {
        if(tagCommander!= null) {
            tagCommander.unregisterDebugListener(debugListener);
        }
    }

    public void registerDebugListener(ComScoreStreaming.DebugListener debugListener) {
        if(comscore != null) {
            comscore.getComScoreStreaming().setDebugListener(debugListener);
        }
    }

    public interface Delegate {
        void sendMediaPlayerHit(Chapter chapter);
    }

    /**
     * Labels of a hidden event. extraValues holds numbered extra values whose slot is index - 1.
     */
    public static class HiddenEventLabels {
        public String source;
        public String type; // 'hidden'
        public String value;
        public String[] extraValues;

        public HiddenEventLabels() {
        }

        /**
         * The extraValues array is copied, so changing slots in the copy leaves the original array
         * untouched.
         */
        public HiddenEventLabels(HiddenEventLabels original) {
            this.type = original.type;
            this.value = original.value;
            this.source = original.source;
            this.extraValues = original.extraValues != null
                    ? Arrays.copyOf(original.extraValues, original.extraValues.length) : null;
        }

        public HiddenEventLabels(String type, String value, String source, String... extraValues) {
            this.type = type;
            this.value = value;
            this.source = source;
            this.extraValues = extraValues;
        }

        /**
         * Used only by the deprecated trackPageView. extraValues stays null here.
         */
        private HiddenEventLabels(Map<String, String> extraLabels) {
            this.type = extraLabels.get("event_type");
            this.value = extraLabels.get("event_value");
            this.source = extraLabels.get("event_source");
        }

        /**
         * Index is 1-based and 0 throws. The array grows to exactly index when needed: on a null
         * array, setExtraValue(3, "x") creates length 3 with "x" in slot 2, and a later
         * setExtraValue(5, "y") copies it to length 5. A negative index fails with an array
         * exception.
         */
        public void setExtraValue(int index, String value) {
            if (index == 0) {
                throw new IllegalArgumentException("Extra value array is 1 based");
            }
            if (extraValues == null) {
                extraValues = new String[index];
            }
            if (extraValues.length < index) {
                extraValues = Arrays.copyOf(extraValues, index);
            }
            extraValues[index - 1] = value;
        }
    }

    /**
     * An inner class, so it uses the outer instance's trackers and shares mediaPlaying with the
     * player event path.
     */
    class LiquidCinemaTracker implements SRGLiquidCinemaManager.LiquidCinemaTracker {
        @Override
        public void onMediaStart(MediaComposition mediaComposition) {
            if (tagCommander != null) {
                tagCommander.onLiquidCinemaStart(mediaComposition);
            }
            if (comscore != null) {
                comscore.onLiquidCinemaStart(mediaComposition);
            }
            // Uses the composition's chapter URN, so a hit already sent for that URN by the player
            // path is not repeated.
            sendMediaHit(mediaComposition, mediaComposition.getChapterUrn());
        }

        @Override
        public void onMediaCompleted(MediaComposition mediaComposition, long mediaDurationMs) {
            if (tagCommander != null) {
                tagCommander.onLiquidCinemaCompleted(mediaComposition, mediaDurationMs);
            }
            if (comscore != null) {
                comscore.onLiquidCinemaCompleted(mediaComposition, mediaDurationMs);
            }
            // Completion and stop both re-enable the hit for the chapter URN, like a player stop.
            reenablingMediaHit(mediaComposition.getChapterUrn());
        }

        @Override
        public void onMediaStop(MediaComposition mediaComposition, long mediaElapsedTimeMs) {
            if (tagCommander != null) {
                tagCommander.onLiquidCinemaStop(mediaComposition, mediaElapsedTimeMs);
            }
            if (comscore != null) {
                comscore.onLiquidCinemaStop(mediaComposition, mediaElapsedTimeMs);
            }
            reenablingMediaHit(mediaComposition.getChapterUrn());
        }
    }


    public interface UserIdProvider {
        String getUserId();
    }
}

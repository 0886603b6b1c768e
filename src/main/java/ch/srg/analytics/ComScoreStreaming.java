/*
 * Forwards playback events of the current main Letterbox controller to the comScore streaming SDK,
 * and keeps comScore's UX active flag in step with player state. onLetterboxMainControllerChange
 * must run before any player callback, since those callbacks dereference mainController. It
 * unregisters the old controller, ends that controller's tracking and clears the session, then
 * registers on the new one. When that controller's player connects, switchToNewController builds
 * the asset labels and opens a playback session; until hasValidAnalyticsData is set there, every
 * notify call is dropped. A DebugListener, never null, receives each event, state change and DVR
 * report.
 */
package ch.srg.analytics;

import android.util.Log;

import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;

import com.comscore.Analytics;
import com.comscore.streaming.ContentMetadata;
import com.comscore.streaming.StreamingAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * ComScore streaming tracking for the main Letterbox controller.
 * Player events of the main controller are forwarded to the ComScore SDK.
 */
public class ComScoreStreaming implements SRGLetterboxController.Listener, SRGLetterboxControllerRepository.Listener {
    private static final String TAG = "ComscoreStreaming";

    private static final String SRGPTYPE = "p_app_a";

    /**
     * These fixed player name and version labels are written last in buildAndSetAssets, so they
     * override any label with the same key.
     */
    private final String mediaPlayerVersion;
    private final String mediaPlayerName;
    /**
     * Holds the UX state last reported to comScore, starting as inactive; sendActive and
     * sendInactive compare against it, so the SDK is told only about changes and repeated calls do
     * nothing.
     */
    private boolean active;

    /**
     * Hooks to comscore analytics connection with tests.
     */
    public interface DebugListener {
        /**
         * Called for every event sent to ComScore.
         *
         * @param comscoreWrapper
         * @param mediaPlayerController
         * @param type
         * @param debugLastPositionSent
         * @param currentEventLabelsForTests
         */
        default void onComScoreEvent(ComScoreStreaming comscoreWrapper, SRGLetterboxController mediaPlayerController, Type type, Long debugLastPositionSent, Map<String, String> currentEventLabelsForTests) {
        }

        /**
         * Called when the ComScore streaming state changes.
         *
         * @param comscoreWrapper
         * @param mediaPlayerController
         * @param previousState
         * @param newState
         * @param currentEventLabelsForTests
         * @param debugLastPositionSent
         */
        default void onComScoreStateChanged(ComScoreStreaming comscoreWrapper, SRGLetterboxController mediaPlayerController, int previousState, int newState, Map<String, String> currentEventLabelsForTests, long debugLastPositionSent) {

        }

        /**
         * Called when DVR window information is sent.
         *
         * @param dvrWindowLength
         * @param dvrOffset
         */
        default void onComScoreDVRInfo(long dvrWindowLength, long dvrOffset) {
        }

        /**
         * Notify when comscore analytics are suspended or not (i.e: based on player state)
         *
         * @param isActive
         */
        default void onComScoreActiveChanged(boolean isActive) {
        }

        /**
         * Kinds of events sent to ComScore.
         */
        enum Type {
            Play, Pause, End, SeekStart, BufferStart, BufferStop
        }
    }

    /**
     * A shared no-op listener, so debugListener can be called without null checks;
     * setDebugListener falls back to it when given null.
     */
    private static final DebugListener EMPTY_LISTENER = new DebugListener() {
    };

    private final boolean debugMode;
    private DebugListener debugListener = EMPTY_LISTENER;

    /**
     * The controller being tracked; player callbacks whose player is not this controller's player
     * are ignored.
     */
    private SRGLetterboxController mainController;

    private StreamingAnalytics streamingAnalytics;
    // comScore 6 gives no access to the asset's labels: the last ones set are kept here.
    private Map<String, String> assetLabels;
    /**
     * Gates every notify method. It becomes true only when buildAndSetAssets finds chapter
     * comScore labels for the current URN, and it is reset to false on every controller switch.
     */
    private boolean hasValidAnalyticsData;

    private SRGMediaPlayerController.State lastPlayerState;

    // for unit tests
    private long debugLastPositionSent;

    private ComscoreAnalyticsConfig config;

    ComScoreStreaming(ComscoreAnalyticsConfig comScoreConfig, boolean debug) {

        this.config = comScoreConfig;

        // One StreamingAnalytics instance serves every controller; buildAndSetAssets opens a new
        // playback session on it for each asset.
        this.streamingAnalytics = new StreamingAnalytics();

        debugMode = debug;
        // Only in debug mode are the SDK's state changes relayed to the debug listener and logged.
        if (debug) {
            // comScore 6 reports no position with a state change: the last position sent is given.
            streamingAnalytics.addListener((previousState, newState, labels) -> {
                debugListener.onComScoreStateChanged(this, mainController, previousState, newState, labels, debugLastPositionSent);
                Log.d(TAG, String.format("onStateChanged %s, %s, %s,%s", previousState, newState, labels, debugLastPositionSent));
            });
        }

        mediaPlayerVersion = "2.23.23";
        mediaPlayerName = "Letterbox";
    }

    @Override
    public void onLetterboxMainControllerChange(SRGLetterboxController oldMainController, SRGLetterboxController newMainController) {
        // The old controller is null on the first assignment, when there is nothing to end.
        if (oldMainController != null) {
            // Unregistering first keeps the old controller's events from reaching this listener
            // while its tracking is being closed.
            oldMainController.unregisterListener(this);

            // end the tracking of the previous controller's media
            if (oldMainController.getMediaPlayerController() != null) {
                // Sends End at the player's position only if the old asset had valid labels, then
                // marks UX inactive.
                fakeStopEvent(oldMainController.getMediaPlayerController());
            }
            clearSession();
            hasValidAnalyticsData = false;
            // -1 is the no-position marker used throughout this class, and it appears in the
            // ns_st_po test label until a new position is stored.
            debugLastPositionSent = -1;
        }

        this.mainController = newMainController;
        // newMainController is dereferenced here, so it must not be null.
        newMainController.registerListener(this);
    }

    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {
        // Only the main controller's player opens a new session; connections from other players
        // are ignored.
        if (mainController.getMediaPlayerController() != mediaPlayerController) {
            return;
        }

        switchToNewController(mainController);
    }

    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException e) {
        // Marks UX inactive but leaves the playback session and its labels in place.
        sendInactive();
    }

    private void sendActive() {
        if (!active) {
            active = true;
            Analytics.notifyUxActive();
            Log.v(TAG, "notifyUxActive");
            debugListener.onComScoreActiveChanged(true);
        }
    }

    private void sendInactive() {
        if (active) {
            active = false;
            Analytics.notifyUxInactive();
            Log.v(TAG, "notifyUxInactive");
            debugListener.onComScoreActiveChanged(false);
        }
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController srgMediaPlayerController, SRGMediaPlayerController.Event event, String resourceUrn, MediaComposition mediaComposition) {
        // Events from any player other than the main controller's player are dropped.
        if (mainController.getMediaPlayerController() != srgMediaPlayerController) {
            return;
        }
        SRGMediaPlayerController mediaPlayerController = srgMediaPlayerController;
        // When the main controller has no player and the event's player is null, the check above
        // passes, so null is rejected here.
        if (mediaPlayerController == null) {
            return;
        }

        Resource currentlyPlayingResource = this.mainController.getCurrentlyPlayingResource();
        // Live resources use -1, so every notify call reaches the SDK without startFromPosition.
        // For example, a live stream event at mediaPosition 5000 is sent as Play with no position.
        long mediaPosition = (currentlyPlayingResource != null && currentlyPlayingResource.live) ? -1 : event.mediaPosition;
        boolean playWhenReadyState = mediaPlayerController.getPlayWhenReady();

        // dispatch on the ordinal of the event type
        switch (event.type.ordinal()) {

            // Cases match the enum's declaration position, so reordering that enum changes which
            // branch runs. This kind of event only drops UX to inactive; the session stays open.
            case 1:
                sendInactive();
                break;

            case 0:
                switch (event.state) {
                // Buffering is reported as a buffer start at the event position.
                case BUFFERING:
                    notifyBufferStart(mediaPosition);
                    break;
                case READY:
                    // READY with play-when-ready counts as playing, and DVR information is sent
                    // before Play. Otherwise READY is reported as Pause.
                    if (playWhenReadyState) {
                        notifyDVRIfApplicable(mediaPlayerController, currentlyPlayingResource);
                        notifyPlay(mediaPosition);
                    } else {
                        notifyPause(mediaPosition);
                    }
                    break;
                default:
                    break;
                }

                // The last player state is recorded only for this kind of event.
                lastPlayerState = event.state;
                break;
            case 4:
            // Both of these kinds of event end the asset and then mark UX inactive.
            case 5:
                notifyEnd(mediaPosition);
                sendInactive();
                break;

            case 6:
                // Only READY is reported here, as Play or Pause according to event.mediaPlaying;
                // other states send nothing.
                if (event.state == SRGMediaPlayerController.State.READY) {
                    if (event.mediaPlaying) {
                        notifyDVRIfApplicable(mediaPlayerController, currentlyPlayingResource);
                        notifyPlay(mediaPosition);
                    } else {
                        notifyPause(mediaPosition);
                    }
                }
                break;
            case 7:
                notifySeekStart(mediaPosition);
                break;
            case 8:
                // DVR information is refreshed on every event of this kind, but Play is sent only
                // when the player is READY and set to play when ready.
                notifyDVRIfApplicable(mediaPlayerController, currentlyPlayingResource);
                if (event.state == SRGMediaPlayerController.State.READY && playWhenReadyState) {
                    notifyPlay(mediaPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends DVR window data only for a live DVR resource with valid labels and a known duration
     * and position. The offset is the distance back from the live edge: a duration of 3600000 at
     * position 3000000 gives window 3600000 and offset 600000.
     */
    private void notifyDVRIfApplicable(SRGMediaPlayerController mediaPlayerController, Resource currentlyPlayingResource) {
        if (!hasValidAnalyticsData || currentlyPlayingResource == null || !currentlyPlayingResource.dvr || !mediaPlayerController.isLive()) {
            return;
        }
        long duration = mainController.getMediaDuration();
        Long mediaPosition = mainController.getMediaPosition();
        if (duration == -1 || mediaPosition == null || mediaPosition == -1) {
            return;
        }
        long dvrOffset = duration - mediaPosition;
        long dvrWindowLength = duration;
        broadcastDVRInformation(dvrWindowLength, dvrOffset);
    }

    /**
     * Sends an end event for the given player and marks analytics as inactive.
     *
     * @param mediaPlayerController to stop, may be null
     */
    void fakeStopEvent(SRGMediaPlayerController mediaPlayerController) {
        // A null player ends the asset with no position.
        notifyEnd(mediaPlayerController != null ? mediaPlayerController.getMediaPosition() : -1);
        sendInactive();
    }

    /**
     * Like every notify method, a known position is first set with startFromPosition so the event
     * is tied to it, while -1 skips that call. The debug listener hears each event before the SDK
     * does.
     */
    private void notifyEnd(long mediaPosition) {
        if (!hasValidAnalyticsData) {
            return;
        }

        if (mediaPosition != -1) {
            broadcastComScoreEvent(DebugListener.Type.End, mediaPosition);
            streamingAnalytics.startFromPosition(mediaPosition);
            streamingAnalytics.notifyEnd();
        } else {
            broadcastComScoreEvent(DebugListener.Type.End);
            streamingAnalytics.notifyEnd();
        }
    }

    private void notifyPlay(long mediaPosition) {
        if (!hasValidAnalyticsData) {
            return;
        }
        if (mediaPosition != -1) {
            broadcastComScoreEvent(DebugListener.Type.Play, mediaPosition);
            streamingAnalytics.startFromPosition(mediaPosition);
            streamingAnalytics.notifyPlay();
        } else {
            broadcastComScoreEvent(DebugListener.Type.Play);
            streamingAnalytics.notifyPlay();
        }
    }

    private void notifyBufferStart(long mediaPosition) {
        if (!hasValidAnalyticsData) {
            return;
        }
        if (mediaPosition != -1) {
            broadcastComScoreEvent(DebugListener.Type.BufferStart, mediaPosition);
            streamingAnalytics.startFromPosition(mediaPosition);
            streamingAnalytics.notifyBufferStart();
        } else {
            broadcastComScoreEvent(DebugListener.Type.BufferStart);
            streamingAnalytics.notifyBufferStart();
        }
    }

    private void notifyBufferStop(long mediaPosition) {
        if (!hasValidAnalyticsData) {
            return;
        }
        if (mediaPosition != -1) {
            broadcastComScoreEvent(DebugListener.Type.BufferStop, mediaPosition);
            streamingAnalytics.startFromPosition(mediaPosition);
            streamingAnalytics.notifyBufferStop();
        } else {
            broadcastComScoreEvent(DebugListener.Type.BufferStop);
            streamingAnalytics.notifyBufferStop();
        }
    }

    private void notifyPause(long mediaPosition) {
        if (!hasValidAnalyticsData) {
            return;
        }
        if (mediaPosition != -1) {
            broadcastComScoreEvent(DebugListener.Type.Pause, mediaPosition);
            streamingAnalytics.startFromPosition(mediaPosition);
            streamingAnalytics.notifyPause();
        } else {
            broadcastComScoreEvent(DebugListener.Type.Pause);
            streamingAnalytics.notifyPause();
        }
    }

    private void notifySeekStart(long mediaPosition) {
        if (!hasValidAnalyticsData) {
            return;
        }
        if (mediaPosition != -1) {
            broadcastComScoreEvent(DebugListener.Type.SeekStart, mediaPosition);
            streamingAnalytics.startFromPosition(mediaPosition);
            streamingAnalytics.notifySeekStart();
        } else {
            broadcastComScoreEvent(DebugListener.Type.SeekStart);
            streamingAnalytics.notifySeekStart();
        }
    }

    /**
     * Copies the asset labels together with the stored position, logs them in debug mode and hands
     * them to the debug listener; nothing is sent to the SDK here. A null position marks an event
     * sent without one.
     */
    private void broadcastComScoreEvent(DebugListener.Type type, Long position) {
        Map<String, String> eventLabelsForTests = getCurrentEventLabelsForTests();
        if (this.debugMode) {
            StringBuilder debugLogLine = new StringBuilder();
            debugLogLine.append("send: ");
            debugLogLine.append(type.name());
            debugLogLine.append(" ");
            debugLogLine.append(position);
            debugLogLine.append(" ");
            for (String key : eventLabelsForTests.keySet()) {
                debugLogLine.append(key);
                debugLogLine.append(":\"");
                debugLogLine.append(eventLabelsForTests.get(key));
                debugLogLine.append("\", ");
            }
            Log.v(TAG, debugLogLine.toString());
        }
        debugListener.onComScoreEvent(this, mainController, type, position, eventLabelsForTests);
    }

    private void broadcastComScoreEvent(DebugListener.Type type) {
        broadcastComScoreEvent(type, null);
    }

    /**
     * The window length is set before the offset is applied to it.
     */
    private void broadcastDVRInformation(long dvrWindowLength, long dvrOffset) {
        if (debugMode) {
            Log.v(TAG, "DVR: length=" + dvrWindowLength + " offset=" + dvrOffset);
        }

        streamingAnalytics.setDvrWindowLength(dvrWindowLength);
        streamingAnalytics.startFromDvrWindowOffset(dvrOffset);
        debugListener.onComScoreDVRInfo(dvrWindowLength, dvrOffset);
    }

    /**
     * Starts tracking a newly connected player by clearing the old session first. It stops without
     * opening a session when the composition, the player or the chapter for the controller's URN
     * is missing, and in those cases the UX flag is left as it was.
     */
    private void switchToNewController(SRGLetterboxController newController) {
        hasValidAnalyticsData = false;
        clearSession();

        MediaComposition mediaComposition = newController.getMediaComposition();
        SRGMediaPlayerController mediaPlayerController = newController.getMediaPlayerController();
        if (mediaComposition == null || mediaPlayerController == null) {
            hasValidAnalyticsData = false;
            return;
        }
        Chapter chapter = mediaComposition.findChapter(newController.getUrn());
        if (chapter == null) {
            return;
        }

        SRGMediaPlayerController.State state = newController.getPlayerState();
        // Idle and released players count as inactive; any other state counts as active.
        if (state == SRGMediaPlayerController.State.IDLE || state == SRGMediaPlayerController.State.RELEASED) {
            sendInactive();
        } else {
            sendActive();
        }

        // Labels are read from mainController, which is the controller passed in here by
        // onMediaPlayerConnected.
        buildAndSetAssets();

        Long mediaPosition = newController.getMediaPosition();
        // This local copy uses -1 for an unknown position; the field of the same name is updated
        // only for a controller that is not released.
        long debugLastPositionSent = mediaPosition != null ? mediaPosition : -1;

        if (!newController.isReleased()) {
            // Play is sent at switch time only if the player is already playing; a paused player
            // waits for its next event.
            if (newController.isPlaying()) {
                notifyDVRIfApplicable(mediaPlayerController, newController.getCurrentlyPlayingResource());
                notifyPlay(debugLastPositionSent);
            }

            this.debugLastPositionSent = debugLastPositionSent;
        }

        lastPlayerState = state;
    }

    @Override
    public void onLetterboxControllerReleased() {
        // Marks UX inactive without ending or clearing the session.
        sendInactive();
    }

    /**
     * @return the labels of the current playback asset, with the last position sent.
     * @apiNote only for tests
     */
    /* package */ Map<String, String> getCurrentEventLabelsForTests() {
        // Empty when no asset is set. ns_st_po is replaced by the last position stored.
        Map<String, String> map = assetLabels != null ? new HashMap<>(assetLabels) : new HashMap<>();
        map.put("ns_st_po", String.valueOf(debugLastPositionSent));
        return map;
    }

    // for tests
    void setDebugListener(DebugListener debugListener) {
        this.debugListener = debugListener != null ? debugListener : EMPTY_LISTENER;
    }

    /**
     * Merges labels in rising priority: composition, then chapter, then resource, then the fixed
     * player name and version, each overwriting earlier keys. For example, composition {a:1} and
     * chapter {a:2} give a=2. Only chapter labels mark the data valid, and only then is a new
     * playback session created with these labels as custom metadata and kept in assetLabels.
     */
    private void buildAndSetAssets() {
        MediaComposition mediaComposition = this.mainController.getMediaComposition();
        if (mediaComposition == null) {
            hasValidAnalyticsData = false;
            return;
        }

        Map<String, String> map = new HashMap<>();

        if (mediaComposition.getComscoreAnalyticsData() != null) {
            map.putAll(mediaComposition.getComscoreAnalyticsData());
        }

        Chapter chapter = mediaComposition.findChapter(mainController.getUrn());
        if (chapter != null && chapter.getComscoreAnalyticsData() != null) {
            map.putAll(chapter.getComscoreAnalyticsData());
            hasValidAnalyticsData = true;
        }

        Resource resource = mainController.getCurrentlyPlayingResource();
        if (resource != null && resource.getComscoreAnalyticsData() != null) {
            map.putAll(resource.getComscoreAnalyticsData());
        }

        map.put(ComscoreLabel.MEDIA_PLAYER_NAME.toString(), mediaPlayerName);
        map.put(ComscoreLabel.MEDIA_PLAYER_VERSION.toString(), mediaPlayerVersion);

        if (hasValidAnalyticsData) {
            streamingAnalytics.createPlaybackSession();
            streamingAnalytics.setMetadata(new ContentMetadata.Builder().customLabels(map).build());
            assetLabels = map;
        }
    }

    /**
     * Acts only if labels were set. It replaces the SDK metadata with an empty set and drops the
     * stored labels, so getCurrentEventLabelsForTests then returns only the position.
     */
    private void clearSession() {
        if (assetLabels != null) {
            streamingAnalytics.setMetadata(new ContentMetadata.Builder().build());
            assetLabels = null;
        }
    }
}

/*
 * Tracks streaming playback per media session and reports play, pause, seek, stop, eof, pos and
 * uptime hits through TagCommanderDelegate.sendData. processStreamingEvent looks up or creates a
 * StreamTracker keyed by the event's media session id, refreshes its media data, feeds it the
 * event, and drops it once the player is released. Each tracker keeps a small Idle/Play/Pause/Seek
 * state machine and a one-second Handler loop that records position and duration, adds up play
 * time and emits the periodic hits.
 */
package ch.srg.analytics;

import android.os.Handler;
import android.os.SystemClock;

import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.segment.model.Segment;
import ch.srg.srgmediaplayer.utils.SRGLetterboxConfig;

import java.util.HashMap;
import java.util.Map;

class TagCommanderStreaming {

    /**
     * PERIOD is both the loop interval and the seek threshold: a position jump of more than one
     * second from the last reported position counts as a seek.
     */
    private final static long PERIOD = 1000;
    /**
     * A live stream less than one minute behind its end is treated as at the live edge: its
     * timeshift is reported as 0 and uptime hits are sent.
     */
    private static final long TIMESHIFT_EQUIVALENT_LIVE = 1 * 60 * 1000L;
    private final static long VALID_SEEK_THRESHOLD = PERIOD;

    /**
     * Periodic hits use wall-clock gaps: pos after more than 30 s since the last pos or play,
     * uptime after more than 60 s.
     */
    private final static long UPTIME_EVENT_PERIOD = 60_000;
    private final static long POS_EVENT_PERIOD = 30_000;

    private Handler handler;
    private boolean debugMode;
    private TagCommanderDelegate analytics;

    /**
     * One tracker per media session id; an entry is removed when a RELEASED event for that session
     * is processed.
     */
    private HashMap<String, StreamTracker> streamTrackers = new HashMap<>();

    TagCommanderStreaming(boolean debugMode, TagCommanderDelegate analytics) {
        this.debugMode = debugMode;
        this.analytics = analytics;
        this.handler = new Handler();
    }

    enum StreamingState {
        Idle, Play, Pause, Seek
    }

    void processStreamingEvent(SRGMediaPlayerController.Event mediaPlayerEvent, int currentStreamVolume, SRGMediaPlayerController mediaPlayerController, String mediaSessionId, MediaComposition mediaComposition, Chapter mainChapter, Resource selectedResource, Map<String, String> userAnalyticsData) {
        String eventMediaSessionId = mediaPlayerEvent.mediaSessionId;
        StreamTracker streamTracker = streamTrackers.get(eventMediaSessionId);
        // A tracker is created only when a session id and composition are known and the event is
        // not RELEASED, so a release for an unknown session leaves no entry; the lookup uses the
        // event's session id, the check the mediaSessionId argument.
        if (streamTracker == null && mediaSessionId != null && mediaComposition != null) {

            // Avoid track null states that happens when the player is destroyed
            if (mediaPlayerEvent.state != SRGMediaPlayerController.State.RELEASED) {
                streamTracker = new StreamTracker();
                streamTrackers.put(eventMediaSessionId, streamTracker);

                streamTracker.setData(mediaComposition, mainChapter, selectedResource, userAnalyticsData);

                // start records the controller and sends play right away when the player is
                // already playing.
                streamTracker.start(mediaPlayerController);
            }
        }
        if (streamTracker != null) {

            // Data is refreshed on every event that has a composition, so later hits reflect the
            // latest chapter, resource and user data; for a new tracker this repeats the setData
            // above.
            if (mediaComposition != null) {
                streamTracker.setData(mediaComposition, mainChapter, selectedResource, userAnalyticsData);
            }

            streamTracker.onMediaPlayerEvent(mediaPlayerEvent, currentStreamVolume);
        }

        // The RELEASED event is processed first, which sends stop if needed, then the tracker is
        // flagged so its loop ends at the next run, and removed from the map.
        if (streamTracker != null && mediaPlayerEvent.state == SRGMediaPlayerController.State.RELEASED) {
            streamTracker.release();
            streamTrackers.remove(eventMediaSessionId);
        }
    }

    /**
     * Sends stop for the tracker of the player's current session, if any; the tracker stays
     * registered and its loop keeps running.
     */
    @Deprecated
    void fakeStopEvent(SRGMediaPlayerController mediaPlayer) {
        if (mediaPlayer != null) {
            String mediaSessionId = mediaPlayer.getMediaSessionId();
            StreamTracker trackerForCurrentMediaSessionId = streamTrackers.get(mediaSessionId);
            if (trackerForCurrentMediaSessionId != null) {
                trackerForCurrentMediaSessionId.onStop();
            }
        }
    }

    private class StreamTracker implements Runnable {

        private MediaComposition mediaComposition;
        private Chapter chapter;
        private Resource resource;

        private HashMap<String, String> segmentData;
        private Segment userSelectedSegment;

        private SRGMediaPlayerController mediaPlayerController;
        private StreamingState streamingState = StreamingState.Idle;
        /**
         * Last position and duration reported as something other than -1; used when the controller
         * is missing or answers -1.
         */
        private long lastValidMediaPosition;
        private long lastValidMediaDuration;
        private int streamMusicVolume;

        /**
         * Uptime at the last play-time update, or 0 when the player was not playing then; 0 makes
         * the next update only set a baseline.
         */
        private long lastTotalPlayTimeUpdate;

        // Kept per tracker: a session's stop resets its own play time and position only.
        private long totalPlayTime;
        private boolean live;
        private long lastMediaPositionSent;
        private long lastPosEvent;
        private long lastUptimeEvent;

        private boolean released;

        private HashMap<String, String> userData;

        public void start(SRGMediaPlayerController mediaPlayer) {
            mediaPlayerController = mediaPlayer;

            if (mediaPlayer.isPlaying()) {
                onPlaying();
            }
        }

        private void onMediaPlayerEvent(SRGMediaPlayerController.Event mediaPlayerEvent, int currentStreamVolume) {

            this.streamMusicVolume = currentStreamVolume;

            // Event types are matched by their ordinal
            switch (mediaPlayerEvent.type.ordinal()) {
                case 0:
                    switch (mediaPlayerEvent.state) {
                        case READY:
                            if (mediaPlayerEvent.mediaPlaying) {
                                onPlaying();
                            }
                            break;
                        case RELEASED:
                            onStop();
                            break;
                    }
                    break;
                case 6:
                case 8:
                    if (mediaPlayerEvent.state == SRGMediaPlayerController.State.READY) {
                        if (mediaPlayerEvent.mediaPlaying) {
                            onPlaying();
                        }
                        else {
                            onPause();
                        }
                    }
                    break;

                case 7:
                    // Seek needs state Play or Pause and the controller position more than 1000 ms
                    // from the last sent one: last sent 10000, now 12500 gives delta 2500, so seek
                    // is sent with the event's position. The Seek state lets a later playing event
                    // send play again.
                    if (streamingState == StreamingState.Play || streamingState == StreamingState.Pause) {
                        if (mediaPlayerController != null) {
                            long mediaPosition = mediaPlayerController.getMediaPosition();
                            long delta = Math.abs(mediaPosition - lastMediaPositionSent);
                            if (delta > VALID_SEEK_THRESHOLD) {
                                streamingState = StreamingState.Seek;
                                send("seek", mediaPlayerEvent.mediaPosition);
                            }
                        }
                    }
                    break;
                case 4:
                    onEof();
                    break;

                case 18:
                case 19:
                    // An event for a segment other than the selected one clears the selection; the
                    // closing hit is eof when the event's segment type is SEGMENT_END.
                    if (userSelectedSegment != null && userSelectedSegment != mediaPlayerEvent.segment) {
                        setUserSelectedSegment(null, mediaPlayerEvent.segmentEventType == SRGMediaPlayerController.Event.Type.SEGMENT_END, mediaPlayerEvent.mediaPlaying);
                    }
                    break;

                case 20:
                    if (userSelectedSegment != mediaPlayerEvent.segment) {
                        setUserSelectedSegment(mediaPlayerEvent.segment, false, mediaPlayerEvent.mediaPlaying);
                    }
                    break;
            }
        }

        /**
         * eof and stop differ only in the event name; both do nothing when already Idle, so a
         * second stop or eof sends nothing.
         */
        private void onEof() {
            if (streamingState != StreamingState.Idle) {
                long timedPositionMs = getPositionMs();

                sendStop(timedPositionMs, true);
            }
        }

        private void onStop() {
            if (streamingState != StreamingState.Idle) {
                long timedPositionMs = getPositionMs();
                sendStop(timedPositionMs, false);
            }
        }

        /**
         * Both getters fall back to the value stored by onPlaying or the loop when the controller
         * is missing or reports -1.
         */
        private long getPositionMs() {

            long position = -1;

            if (mediaPlayerController != null) {
                position = mediaPlayerController.getMediaPosition();
            }

            if (position == -1) {
                position = lastValidMediaPosition;
            }

            return position;
        }

        private long getDurationMs() {

            long duration = -1;

            if (mediaPlayerController != null) {
                duration = mediaPlayerController.getMediaDuration();
            }

            if (duration == -1) {
                duration = lastValidMediaDuration;
            }

            return duration;
        }

        /**
         * Play time is brought up to date before leaving the playing state so the stop hit
         * includes it; totalPlayTime and lastMediaPositionSent are reset only after sending, so
         * the next play starts from zero.
         */
        private void sendStop(long timedPositionMs, boolean isEofSent) {
            if (streamingState != StreamingState.Idle) {
                updateTotalPlayTime();

                streamingState = StreamingState.Idle;

                send(isEofSent ? "eof" : "stop", timedPositionMs);

                totalPlayTime = 0;
                lastMediaPositionSent = Long.MIN_VALUE;
            }
        }

        /**
         * Pause is reported only from Play; a pause while seeking or idle sends nothing.
         */
        private void onPause() {
            if (streamingState == StreamingState.Play) {
                updateTotalPlayTime();
                streamingState = StreamingState.Pause;
                long mediaPositionMs = getPositionMs();

                send("pause", mediaPositionMs);
            }
        }

        /**
         * Sends play from any state except Play, including Seek. It also reads whether the stream
         * is live, resets the pos and uptime timers so the first pos waits more than 30 s, stores
         * position and duration, and restarts the loop.
         */
        private void onPlaying() {
            if (mediaPlayerController != null) {
                if (streamingState != StreamingState.Play) {
                    updateTotalPlayTime();

                    streamingState = StreamingState.Play;
                    live = mediaPlayerController.isLive();
                    long mediaPosition = mediaPlayerController.getMediaPosition();
                    send("play", mediaPosition);
                    long currentTime = System.currentTimeMillis();
                    lastPosEvent = currentTime;
                    lastUptimeEvent = currentTime;
                    lastValidMediaPosition = mediaPosition;
                    lastValidMediaDuration = mediaPlayerController.getMediaDuration();
                    schedule();
                }
            }
        }

        private void schedule() {
            // Clears this tracker's pending run so only one loop is active; the handler is shared
            // by every tracker.
            handler.removeCallbacks(this);
            handler.postDelayed(this, PERIOD);
        }

        void release() {
            released = true;
        }

        /**
         * Adds uptime elapsed since the last update while playing: last update 5000, now 6000 adds
         * 1000 ms. When not playing the baseline is cleared, so a paused gap is never counted.
         */
        private void updateTotalPlayTime() {
            long currentElapsedTime = SystemClock.uptimeMillis();

            if (mediaPlayerController != null && mediaPlayerController.isPlaying()) {
                if (lastTotalPlayTimeUpdate > 0) {
                    totalPlayTime += (currentElapsedTime - lastTotalPlayTimeUpdate);
                }
                lastTotalPlayTimeUpdate = currentElapsedTime;
            }
            else {
                lastTotalPlayTimeUpdate = 0;
            }
        }

        @Override
        public void run() {
            if (released) {
                return;
            }
            // When not playing a tick only reschedules, so the loop keeps running until the
            // tracker is released.
            if (this.mediaPlayerController != null && this.mediaPlayerController.isPlaying()) {
                updateTotalPlayTime();

                long currentTime = System.currentTimeMillis();

                long mediaPositionTimeMs = this.mediaPlayerController.getMediaPosition();
                if (mediaPositionTimeMs != -1) {
                    lastValidMediaPosition = mediaPositionTimeMs;
                }

                long mediaDuration = this.mediaPlayerController.getMediaDuration();
                if (mediaDuration != -1) {
                    lastValidMediaDuration = mediaDuration;
                }

                if (currentTime > lastPosEvent + POS_EVENT_PERIOD) {
                    send("pos", mediaPositionTimeMs);
                    lastPosEvent = currentTime;
                }

                // Uptime hits go out only for live streams within one minute of the edge, at most
                // once per 60 s.
                if (this.mediaPlayerController.isLive()) {
                    long timeshift = getTimeshift(mediaPositionTimeMs);
                    if (timeshift < TIMESHIFT_EQUIVALENT_LIVE) {
                        if (currentTime > lastUptimeEvent + UPTIME_EVENT_PERIOD) {
                            send("uptime", mediaPositionTimeMs);
                            lastUptimeEvent = currentTime;
                        }
                    }
                }
            }
            schedule();
        }

        /**
         * event_id is put first, then composition, chapter, resource, segment and user maps in
         * that order, each replacing earlier keys of the same name; the player fields set
         * afterwards replace all of them.
         */
        private void send(String eventType, long mediaPosition) {
            if (mediaPlayerController == null) return;

            Map<String, String> values = new HashMap<>();
            values.put("event_id", eventType);

            if (mediaComposition.getAnalyticsData() != null) values.putAll(mediaComposition.getAnalyticsData());
            if (chapter != null && chapter.getAnalyticsData() != null) values.putAll(chapter.getAnalyticsData());
            if (resource != null && resource.getAnalyticsData() != null) values.putAll(resource.getAnalyticsData());

            if (segmentData != null) {
                values.putAll(segmentData);
            }
            if (userData != null) {
                values.putAll(userData);
            }

            values.put("media_subtitles_on", Boolean.toString(mediaPlayerController.getSubtitleTrack() != null));
            // Example: duration 3600000 and position 3500000 give 100000 ms, sent as 100; a 30000
            // ms timeshift is sent as 0.
            if (live) {
                long timeshift = getTimeshift(mediaPosition);
                if (timeshift < TIMESHIFT_EQUIVALENT_LIVE) {
                    timeshift = 0;
                }
                values.put("media_timeshift", String.valueOf(timeshift / 1000));
            }
            Long currentBandwidth = mediaPlayerController.getCurrentBandwidth();
            if (currentBandwidth != null) {
                values.put("media_bandwidth", String.valueOf(currentBandwidth));
            }
            values.put("media_volume", String.valueOf(streamMusicVolume));

            // The sent position is kept for seek detection; for live streams media_position is
            // accumulated play time, not stream position, in whole seconds: 95500 ms gives 95.
            lastMediaPositionSent = mediaPosition;
            values.put("media_position", String.valueOf( (live ? totalPlayTime : mediaPosition) / 1000));

            values.put("media_player_version", SRGLetterboxConfig.getVersion());
            values.put("media_player_display", SRGLetterboxConfig.getName());
            values.put("media_embedding_environment", debugMode ? "preprod" : "prod");

            analytics.sendData(values);
        }

        private long getTimeshift(long mediaPositionTimeMs) {
            if (mediaPositionTimeMs == 0) return 0;
            long duration = getDurationMs();
            return duration - mediaPositionTimeMs;
        }

        /**
         * Switching segment closes the current play with stop, or eof when the segment ended, at
         * the last valid position, swaps the segment data, and sends a new play if still playing,
         * so each segment gets its own play and stop.
         */
        private void setUserSelectedSegment(Segment segment, boolean viaSegmentEndEvent, boolean mediaPlaying) {
            if (userSelectedSegment != segment) {
                long currentMediaPositionMs = lastValidMediaPosition;
                sendStop(currentMediaPositionMs, viaSegmentEndEvent);
                userSelectedSegment = segment;

                if (segment == null) {
                    segmentData = null;
                }
                else {
                    segmentData = getSegmentData(segment);
                }

                if (mediaPlaying) {
                    onPlaying();
                }
            }
        }

        /**
         * Finds the selected segment by identifier in the current chapter; with no chapter or no
         * match an empty map is returned, so no segment keys are added.
         */
        private HashMap<String, String> getSegmentData(Segment userSelectedSegment) {

            HashMap<String, String> values;

            ch.srg.dataProvider.integrationlayer.retromodel.Segment retroSegment = null;

            if (chapter != null) {
                retroSegment = chapter.findSegment(userSelectedSegment.getIdentifier());
            }

            if (retroSegment != null) {
                values = retroSegment.getAnalyticsData();
            } else {
                values = new HashMap<>();
            }

            return values;
        }

        /**
         * Set data defining the stream
         *
         * @param mediaComposition    must be not null
         */
        void setData(MediaComposition mediaComposition, Chapter chapter, Resource resource, Map<String, String> userAnalyticsData) {
            this.mediaComposition = mediaComposition;
            this.chapter = chapter;
            this.resource = resource;
            // The user map is copied here, so later changes to the caller's map do not reach the
            // hits.
            this.userData = userAnalyticsData != null ? new HashMap<>(userAnalyticsData) : null;
        }
    }


}

/*
 * Wraps one SimpleExoPlayer and turns its callbacks into Event objects sent to registered
 * listeners, keeping its own State beside the player's. prepare builds a media source for the
 * stream type and resets the per-stream flags; start, pause, seekTo and stop then act on that
 * player until release, after which calls do nothing or return neutral values and prepare throws.
 * Segments given to prepare are copied and polled every 250 ms on the controller's handler, which
 * reports segment starts, ends and switches and seeks past blocked segments. Every broadcast also
 * refreshes the media session's playback state once a session exists.
 */
package ch.srg.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import ch.srg.mediaplayer.segment.model.Segment;

/**
 * Plays one stream at a time on ExoPlayer and tells its listeners what happens as {@link Event}s.
 * Must be used from the thread of the looper it was created on (the main thread for views).
 */
public class SRGMediaPlayerController {
    private static final String TAG = "SRGMediaPlayer";

    /** Stream types, as the media fetcher hands them out. */
    public static final int STREAM_HLS = 1;
    public static final int STREAM_HTTP_PROGRESSIVE = 2;
    public static final int STREAM_DASH = 3;

    /** Position meaning "the live edge" for {@link #seekTo(long)}; ExoPlayer's C.TIME_UNSET. */
    public static final long LIVE_POSITION = C.TIME_UNSET;

    /**
     * Polling period of segmentCheck; a segment boundary is noticed up to this long after it is
     * crossed.
     */
    private static final long SEGMENT_CHECK_INTERVAL_MS = 250;

    /**
     * The controller's own state, derived from ExoPlayer's playback state in playerListener;
     * BUFFERING is used only after the first READY of a stream, and the end of the media stays
     * READY.
     */
    public enum State {
        IDLE,
        PREPARING,
        BUFFERING,
        READY,
        RELEASED
    }

    /**
     * Built by createEvent at broadcast time; every listener gets the same instance, so a change
     * one listener makes to a field is seen by the next.
     */
    public static class Event {
        /**
         * The order is part of the contract: the comScore and TagCommander streaming trackers dispatch on
         * {@link #ordinal()} (0 state change, 1 fatal error, 4 completed, 5 stopped, 6 playing state change,
         * 7 will seek, 8 did seek, 18 and 19 leaving a segment, 20 segment selected).
         */
        public enum Type {
            /**
             * Do not insert or reorder constants; only appending at the end keeps existing
             * ordinals.
             */
            STATE_CHANGE,
            FATAL_ERROR,
            TRANSIENT_ERROR,
            MEDIA_READY_TO_PLAY,
            MEDIA_COMPLETED,
            MEDIA_STOPPED,
            PLAYING_STATE_CHANGE,
            WILL_SEEK,
            DID_SEEK,
            LOADING_STATE_CHANGED,
            DID_BIND_TO_PLAYER_VIEW,
            DID_UNBIND_FROM_PLAYER_VIEW,
            FIRST_FRAME_RENDERED,
            TRACKS_CHANGED,
            AUDIO_TRACK_DID_CHANGE,
            SUBTITLE_DID_CHANGE,
            MUTE_CHANGED,
            SEGMENT_START,
            SEGMENT_END,
            SEGMENT_SWITCH,
            SEGMENT_SELECTED,
            SEGMENT_SKIPPED_BLOCKED,
            SEGMENT_USER_SEEK_BLOCKED
        }

        public Type type;
        /**
         * State at creation, so a STATE_CHANGE already carries the new state.
         */
        public State state;
        /**
         * -1 when getMediaPosition knows no position.
         */
        public long mediaPosition;
        /**
         * The player's isPlaying, false while paused or buffering.
         */
        public boolean mediaPlaying;
        /**
         * The same for all events of one prepare call.
         */
        public String mediaSessionId;
        /** The segment the position is in when the event happens (for SEGMENT_SELECTED the chosen one). */
        public Segment segment;
        /** For segment events, the segment event type; null otherwise. */
        public Type segmentEventType;
        /**
         * Set only by broadcastSegmentEvent, from the segment's blocking reason.
         */
        public String blockingReason;
        /** For error events, what went wrong. */
        public SRGMediaPlayerException exception;

        @Override
        public String toString() {
            return "Event{" + type + ", " + state + ", position=" + mediaPosition + ", playing=" + mediaPlaying + "}";
        }
    }

    /**
     * Called synchronously from inside the controller method or player callback that produced the
     * event, in registration order.
     */
    public interface Listener {
        void onMediaPlayerEvent(SRGMediaPlayerController mp, Event event);
    }

    private final Context context;
    private final String tag;
    /**
     * Runs segmentCheck and gives ExoPlayer its looper, so player callbacks and segment checks run
     * on the same thread.
     */
    private final Handler handler;
    private final DefaultBandwidthMeter bandwidthMeter;
    private final DefaultTrackSelector trackSelector;
    private final SimpleExoPlayer exoPlayer;
    /**
     * Copy-on-write, so registering a listener or clearing the list inside a callback does not
     * disturb an iteration in progress.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Reschedules itself only while there are segments and the controller is not released;
     * setSegmentList and release cancel it.
     */
    private final Runnable segmentCheck = new Runnable() {
        @Override
        public void run() {
            checkSegment();
            if (!segments.isEmpty() && !released) {
                handler.postDelayed(this, SEGMENT_CHECK_INTERVAL_MS);
            }
        }
    };

    private State state = State.IDLE;
    private boolean released;
    /**
     * True after a prepare with a supported stream type; start, seekTo and stop do nothing until
     * then.
     */
    private boolean mediaLoaded;
    /**
     * Makes MEDIA_READY_TO_PLAY fire once per load and picks PREPARING over BUFFERING before it;
     * reset by prepare, stop and fatal errors.
     */
    private boolean readyToPlaySent;
    private boolean firstFrameRendered;
    private boolean muted;
    private String mediaSessionId;
    /**
     * Never null: an immutable empty list when there are no segments.
     */
    private List<Segment> segments = Collections.emptyList();
    /**
     * Last segment reported to listeners; checkSegment compares against it by identity.
     */
    private Segment currentSegment;
    private SRGMediaPlayerView mediaPlayerView;
    private MediaSessionCompat mediaSession;

    public SRGMediaPlayerController(Context context, String tag) {
        // Only the application context is kept, so the controller holds no Activity.
        this.context = context.getApplicationContext();
        this.tag = tag;
        // The calling thread's looper, or the main looper on a thread without one, drives both the
        // handler and ExoPlayer.
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this.context).build();
        trackSelector = new DefaultTrackSelector(this.context);
        exoPlayer = new SimpleExoPlayer.Builder(this.context)
                .setLooper(handler.getLooper())
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter)
                .build();
        exoPlayer.addListener(playerListener);
        exoPlayer.addAnalyticsListener(analyticsListener);
    }

    // ----------------------------------------------------------------------------------------
    // Playback

    /**
     * Loads a stream without starting it. streamType is one of STREAM_HLS, STREAM_HTTP_PROGRESSIVE, STREAM_DASH.
     *
     * @param startPosition position in ms to start at, null for the default (start, or live edge)
     * @param segments      segments of the media, may be null
     */
    public void prepare(@NonNull Uri uri, @Nullable Long startPosition, int streamType, @Nullable List<Segment> segments) {
        // Unlike the other methods, which quietly return after release, prepare throws.
        if (released) {
            throw new IllegalStateException("Controller released: " + tag);
        }
        // A new id for each prepare, even when the same URI is loaded again.
        mediaSessionId = UUID.randomUUID().toString();
        mediaLoaded = true;
        readyToPlaySent = false;
        firstFrameRendered = false;
        // Copies the segments and restarts polling; the first check runs later, after
        // currentSegment is cleared below, so it reports SEGMENT_START.
        setSegmentList(segments);
        currentSegment = null;
        // PREPARING is broadcast before the source exists, so even an unsupported type shows
        // PREPARING, then FATAL_ERROR and IDLE.
        setState(State.PREPARING);

        MediaSource mediaSource;
        // Network requests carry a user agent built from the tag.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, tag));
        MediaItem mediaItem = MediaItem.fromUri(uri);
        switch (streamType) {
            case STREAM_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;
            case STREAM_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;
            case STREAM_HTTP_PROGRESSIVE:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;
            default:
                // Clears any earlier stream so it can't keep playing; mediaLoaded false then makes
                // start, seekTo and stop do nothing.
                exoPlayer.stop();
                exoPlayer.clearMediaItems();
                mediaLoaded = false;
                handleFatalError(new SRGMediaPlayerException("Unsupported stream type " + streamType + " for " + uri, null, SRGMediaPlayerException.Reason.RENDERER));
                return;
        }
        // An explicit LIVE_POSITION is treated like null, and the player picks its default
        // position.
        if (startPosition != null && startPosition != LIVE_POSITION) {
            exoPlayer.setMediaSource(mediaSource, startPosition);
        } else {
            exoPlayer.setMediaSource(mediaSource);
        }
        exoPlayer.prepare();
    }

    /**
     * Loads a stream and plays it as soon as it can.
     */
    public void play(@NonNull Uri uri, @Nullable Long startPosition, int streamType, @Nullable List<Segment> segments) {
        prepare(uri, startPosition, streamType, segments);
        // playWhenReady is set right after prepare, so playback begins as soon as the player
        // reaches READY.
        start();
    }

    /**
     * Plays (or resumes) the loaded stream; after a stop or an error, the stream is loaded again.
     */
    public void start() {
        if (released || !mediaLoaded) {
            return;
        }
        // The player is idle after stop or a player error; preparing again reloads the current
        // media.
        if (exoPlayer.getPlaybackState() == Player.STATE_IDLE) {
            setState(State.PREPARING);
            exoPlayer.prepare();
        } else if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
            // At the end, restart from the default position instead of staying at the end.
            exoPlayer.seekToDefaultPosition();
        }
        exoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        if (!released) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Seeks to a position in ms, or to the live edge with {@link #LIVE_POSITION}. A position inside a blocked
     * segment goes to the end of that segment instead.
     */
    public void seekTo(long positionMs) {
        if (released || !mediaLoaded) {
            return;
        }
        // Going to the live edge skips the blocked-segment check.
        if (positionMs == LIVE_POSITION) {
            broadcastEvent(Event.Type.WILL_SEEK);
            exoPlayer.seekToDefaultPosition();
            return;
        }
        // A blocked segment from 20000 to 60000 turns a seek to 30000 into one to 60000; mark-out
        // is exclusive in getSegment, and a blocked segment starting there is left to the next
        // segment check.
        Segment blockedSegment = getSegment(positionMs);
        if (blockedSegment != null && blockedSegment.isBlocked()) {
            broadcastSegmentEvent(Event.Type.SEGMENT_USER_SEEK_BLOCKED, blockedSegment);
            positionMs = blockedSegment.getMarkOut();
        }
        broadcastEvent(Event.Type.WILL_SEEK);
        exoPlayer.seekTo(positionMs);
    }

    /**
     * Goes to the start of a segment the user chose.
     */
    public void seekToSegment(@NonNull Segment segment) {
        if (released || !mediaLoaded) {
            return;
        }
        // A blocked segment only produces the event; the position does not change.
        if (segment.isBlocked()) {
            broadcastSegmentEvent(Event.Type.SEGMENT_USER_SEEK_BLOCKED, segment);
            return;
        }
        // Set before seeking so the next segment check finds it current and sends no SEGMENT_START
        // or SWITCH for it.
        currentSegment = segment;
        broadcastSegmentEvent(Event.Type.SEGMENT_SELECTED, segment);
        broadcastEvent(Event.Type.WILL_SEEK);
        exoPlayer.seekTo(segment.getMarkIn());
    }

    /**
     * Stops playback and unloads the stream data; {@link #start()} loads it again.
     */
    public void stop() {
        if (released || !mediaLoaded) {
            return;
        }
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
        readyToPlaySent = false;
        // IDLE is set before MEDIA_STOPPED, so the stop event already carries IDLE.
        setState(State.IDLE);
        broadcastEvent(Event.Type.MEDIA_STOPPED);
    }

    /**
     * Frees the player. The controller can not be used anymore.
     */
    public void release() {
        if (released) {
            return;
        }
        // Stop and fatal errors both leave IDLE, so MEDIA_STOPPED is sent only for a loaded stream
        // not already stopped or failed.
        if (mediaLoaded && state != State.IDLE) {
            broadcastEvent(Event.Type.MEDIA_STOPPED);
        }
        if (mediaPlayerView != null) {
            unbindFromMediaPlayerView(mediaPlayerView);
        }
        // Drops the pending segment check before the player goes away.
        handler.removeCallbacks(segmentCheck);
        exoPlayer.removeListener(playerListener);
        exoPlayer.removeAnalyticsListener(analyticsListener);
        exoPlayer.release();
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        // released is set before the last STATE_CHANGE, so listeners see RELEASED, position -1 and
        // not playing; the list is cleared after, so RELEASED is the final event.
        released = true;
        setState(State.RELEASED);
        listeners.clear();
    }

    public void setMute(boolean muted) {
        // No event when the value does not change.
        if (released || this.muted == muted) {
            return;
        }
        this.muted = muted;
        // Muting sets the volume to 0; unmuting always restores 1, not an earlier level.
        exoPlayer.setVolume(muted ? 0f : 1f);
        broadcastEvent(Event.Type.MUTE_CHANGED);
    }

    public boolean isMuted() {
        return muted;
    }

    // ----------------------------------------------------------------------------------------
    // Status

    public State getState() {
        return state;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return !released && exoPlayer.isPlaying();
    }

    public boolean getPlayWhenReady() {
        return !released && exoPlayer.getPlayWhenReady();
    }

    public boolean isLoading() {
        // Derived from the controller's state, not from the player's loading flag that
        // LOADING_STATE_CHANGED reports.
        return state == State.PREPARING || state == State.BUFFERING;
    }

    /**
     * Position in ms in the media (for a live stream, in its DVR window), -1 when unknown.
     */
    public long getMediaPosition() {
        // An empty timeline means nothing is loaded yet, so the player's position would carry no
        // meaning.
        if (released || !mediaLoaded || exoPlayer.getCurrentTimeline().isEmpty()) {
            return -1;
        }
        return exoPlayer.getCurrentPosition();
    }

    /**
     * Duration in ms (for a live stream, of its DVR window), -1 when unknown.
     */
    public long getMediaDuration() {
        if (released || !mediaLoaded) {
            return -1;
        }
        long duration = exoPlayer.getDuration();
        // The library's unset marker is turned into -1, the same "unknown" value as
        // getMediaPosition.
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    /**
     * Percentage of the media that is buffered.
     */
    public int getBufferPercentage() {
        return released ? 0 : exoPlayer.getBufferedPercentage();
    }

    public boolean isLive() {
        return !released && mediaLoaded && exoPlayer.isCurrentWindowLive();
    }

    /**
     * Estimated network bandwidth in bits per second, null when released.
     */
    @Nullable
    public Long getCurrentBandwidth() {
        // Boxed so null can stand for released.
        return released ? null : bandwidthMeter.getBitrateEstimate();
    }

    /**
     * Identifies the playback of one prepared stream; a new one for each {@link #prepare}.
     */
    public String getMediaSessionId() {
        return mediaSessionId;
    }

    public boolean isFirstFrameRendered() {
        return firstFrameRendered;
    }

    public boolean hasVideoTrack() {
        return !released && exoPlayer.getVideoFormat() != null;
    }

    /**
     * Whether the media plays on another device. This controller only plays locally.
     */
    public boolean isRemote() {
        return false;
    }

    public static boolean isDrmSupported() {
        return FrameworkMediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID);
    }

    /**
     * The media session of this player, created on first use. Its playback state follows the player.
     */
    public MediaSessionCompat getMediaSession() {
        // Created lazily and never after release; the first state is pushed right away, later ones
        // on each broadcast.
        if (mediaSession == null && !released) {
            mediaSession = new MediaSessionCompat(context, tag);
            mediaSession.setActive(true);
            updateMediaSessionState();
        }
        return mediaSession;
    }

    // ----------------------------------------------------------------------------------------
    // Segments

    private void setSegmentList(@Nullable List<Segment> segments) {
        // Copied, so later changes to the caller's list don't affect lookups.
        this.segments = segments != null ? new ArrayList<>(segments) : Collections.<Segment>emptyList();
        // Cancels the old poll before scheduling, so at most one chain of segmentCheck runs.
        handler.removeCallbacks(segmentCheck);
        if (!this.segments.isEmpty() && !released) {
            handler.post(segmentCheck);
        }
    }

    @NonNull
    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * The segment that holds the position, null if none does.
     */
    @Nullable
    public Segment getSegment(long position) {
        // First match in list order wins when segments overlap; a segment from 0 to 10000 holds
        // 9999 but not 10000.
        for (Segment segment : segments) {
            if (segment.getMarkIn() <= position && position < segment.getMarkOut()) {
                return segment;
            }
        }
        return null;
    }

    private void checkSegment() {
        // Checks run only in READY, so no segment events while preparing, buffering or stopped.
        if (released || !mediaLoaded || state != State.READY) {
            return;
        }
        long position = getMediaPosition();
        Segment segment = getSegment(position);
        // currentSegment is left unchanged here; the move to the segment after the skip is
        // reported by a later check.
        if (segment != null && segment.isBlocked()) {
            broadcastSegmentEvent(Event.Type.SEGMENT_SKIPPED_BLOCKED, segment);
            broadcastEvent(Event.Type.WILL_SEEK);
            exoPlayer.seekTo(segment.getMarkOut());
            return;
        }
        // Identity comparison: START when coming from no segment, END when moving into none (with
        // a null segment), SWITCH between two segments.
        if (segment != currentSegment) {
            Segment previous = currentSegment;
            currentSegment = segment;
            if (previous == null) {
                broadcastSegmentEvent(Event.Type.SEGMENT_START, segment);
            } else if (segment == null) {
                broadcastSegmentEvent(Event.Type.SEGMENT_END, null);
            } else {
                broadcastSegmentEvent(Event.Type.SEGMENT_SWITCH, segment);
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    // Tracks

    public List<AudioTrack> getAudioTrackList() {
        List<AudioTrack> tracks = new ArrayList<>();
        TrackGroupArray groups = getTrackGroups(C.TRACK_TYPE_AUDIO);
        // groups is null when no renderer of the type has tracks, and the loop condition then
        // gives an empty list.
        for (int g = 0; groups != null && g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                Format format = group.getFormat(t);
                // The group and track index let setAudioTrack build a selection override from the
                // returned object.
                tracks.add(new AudioTrack(g, t, trackId(format, g, t), trackLabel(format)));
            }
        }
        return tracks;
    }

    @Nullable
    public AudioTrack getAudioTrack() {
        int[] selected = getSelectedTrack(C.TRACK_TYPE_AUDIO);
        if (selected == null) {
            return null;
        }
        // getTrackGroups is not null here, since getSelectedTrack has already found a renderer for
        // the type.
        Format format = getTrackGroups(C.TRACK_TYPE_AUDIO).get(selected[0]).getFormat(selected[1]);
        return new AudioTrack(selected[0], selected[1], trackId(format, selected[0], selected[1]), trackLabel(format));
    }

    public void setAudioTrack(@Nullable AudioTrack track) {
        // null turns the audio renderer off; the event is sent whenever the selection was applied,
        // even for the track already chosen.
        if (selectTrack(C.TRACK_TYPE_AUDIO, track != null ? track.groupIndex : -1, track != null ? track.trackIndex : -1)) {
            broadcastEvent(Event.Type.AUDIO_TRACK_DID_CHANGE);
        }
    }

    public List<SubtitleTrack> getSubtitleTrackList() {
        List<SubtitleTrack> tracks = new ArrayList<>();
        TrackGroupArray groups = getTrackGroups(C.TRACK_TYPE_TEXT);
        for (int g = 0; groups != null && g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                Format format = group.getFormat(t);
                // Same indices and id as for audio, so setSubtitleTrack can select the track
                // again.
                tracks.add(new SubtitleTrack(g, t, trackId(format, g, t), trackLabel(format)));
            }
        }
        return tracks;
    }

    /**
     * The shown subtitles, null when none are.
     */
    @Nullable
    public SubtitleTrack getSubtitleTrack() {
        int[] selected = getSelectedTrack(C.TRACK_TYPE_TEXT);
        if (selected == null) {
            return null;
        }
        Format format = getTrackGroups(C.TRACK_TYPE_TEXT).get(selected[0]).getFormat(selected[1]);
        return new SubtitleTrack(selected[0], selected[1], trackId(format, selected[0], selected[1]), trackLabel(format));
    }

    /**
     * Shows the given subtitles, or none with null.
     */
    public void setSubtitleTrack(@Nullable SubtitleTrack track) {
        // null turns the text renderer off; the event follows any applied selection.
        if (selectTrack(C.TRACK_TYPE_TEXT, track != null ? track.groupIndex : -1, track != null ? track.trackIndex : -1)) {
            broadcastEvent(Event.Type.SUBTITLE_DID_CHANGE);
        }
    }

    /**
     * First renderer of the type that has track groups; -1 before tracks are mapped or when there
     * is none.
     */
    private int getRendererIndex(int trackType) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return -1;
        }
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == trackType && info.getTrackGroups(i).length > 0) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    private TrackGroupArray getTrackGroups(int trackType) {
        int renderer = getRendererIndex(trackType);
        // Renderer 0 or above means the mapped track info was found non-null just before on this
        // thread.
        return renderer < 0 ? null : trackSelector.getCurrentMappedTrackInfo().getTrackGroups(renderer);
    }

    /**
     * The selected {group, track} of the renderer for the track type, null when nothing is selected.
     */
    @Nullable
    private int[] getSelectedTrack(int trackType) {
        int renderer = getRendererIndex(trackType);
        if (released || renderer < 0) {
            return null;
        }
        // Selections are indexed by renderer, the same index as in the mapped track info.
        TrackSelection selection = exoPlayer.getCurrentTrackSelections().get(renderer);
        if (selection == null) {
            return null;
        }
        int groupIndex = getTrackGroups(trackType).indexOf(selection.getTrackGroup());
        // Only the first track of the selection is reported, so in an adaptive selection over
        // several tracks of a group the others are left out.
        return groupIndex < 0 ? null : new int[]{groupIndex, selection.getIndexInTrackGroup(0)};
    }

    private boolean selectTrack(int trackType, int groupIndex, int trackIndex) {
        int renderer = getRendererIndex(trackType);
        if (released || renderer < 0) {
            return false;
        }
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        // A negative group turns the renderer off; otherwise it is turned on and the track pinned,
        // replacing any earlier override for that renderer and groups.
        if (groupIndex < 0) {
            parameters.setRendererDisabled(renderer, true);
        } else {
            parameters.setRendererDisabled(renderer, false)
                    .setSelectionOverride(renderer, getTrackGroups(trackType), new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
        }
        trackSelector.setParameters(parameters);
        return true;
    }

    private static String trackId(Format format, int groupIndex, int trackIndex) {
        // Falls back to group:track, e.g. "1:0", when the format has no id.
        return format.id != null ? format.id : groupIndex + ":" + trackIndex;
    }

    private static String trackLabel(Format format) {
        if (format.label != null) {
            return format.label;
        }
        if (format.language != null) {
            // A language code is shown by its display name in the default locale, e.g. "fr" as
            // "French" on an English device.
            return new Locale(format.language).getDisplayLanguage();
        }
        // Can be null when the format has no label, language or id.
        return format.id;
    }

    // ----------------------------------------------------------------------------------------
    // View

    /**
     * Shows the video in the view; a view bound before is unbound.
     */
    public void bindToMediaPlayerView(@NonNull SRGMediaPlayerView view) {
        // Binding the same view again does nothing and sends no event.
        if (released || view == mediaPlayerView) {
            return;
        }
        if (mediaPlayerView != null) {
            unbindFromMediaPlayerView(mediaPlayerView);
        }
        mediaPlayerView = view;
        // The aspect ratio is set now as well, because onVideoSizeChanged fires only when the size
        // changes.
        exoPlayer.setVideoSurfaceView(view.getVideoRenderingView());
        VideoSize videoSize = exoPlayer.getVideoSize();
        if (videoSize.width > 0 && videoSize.height > 0) {
            // Width times pixel aspect over height: 1440 x 1080 with a pixel ratio of 4/3 gives
            // 1440 * 1.333 / 1080, about 1.78.
            view.setVideoAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
        }
        broadcastEvent(Event.Type.DID_BIND_TO_PLAYER_VIEW);
    }

    public void unbindFromMediaPlayerView(@NonNull SRGMediaPlayerView view) {
        // A view that is not the bound one is ignored, so a stale view can't clear the current
        // surface.
        if (view != mediaPlayerView) {
            return;
        }
        exoPlayer.clearVideoSurfaceView(view.getVideoRenderingView());
        mediaPlayerView = null;
        broadcastEvent(Event.Type.DID_UNBIND_FROM_PLAYER_VIEW);
    }

    // ----------------------------------------------------------------------------------------
    // Listeners and events

    public void registerEventListener(@NonNull Listener listener) {
        // Duplicates are ignored, so a listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void setState(State newState) {
        // Only real transitions are broadcast; setting the same state again sends no STATE_CHANGE.
        if (state != newState) {
            state = newState;
            broadcastEvent(Event.Type.STATE_CHANGE);
        }
    }

    private void handleFatalError(SRGMediaPlayerException exception) {
        Log.e(TAG, tag + ": " + exception.getMessage(), exception.getCause());
        Event event = createEvent(Event.Type.FATAL_ERROR);
        event.exception = exception;
        // FATAL_ERROR still carries the state from before the failure; the move to IDLE follows as
        // its own STATE_CHANGE.
        broadcastEvent(event);
        // Reset so the next READY after start sends MEDIA_READY_TO_PLAY again.
        readyToPlaySent = false;
        setState(State.IDLE);
    }

    private Event createEvent(Event.Type type) {
        Event event = new Event();
        event.type = type;
        event.state = state;
        // Position and playing flag are read from the player now, so they describe the moment of
        // the broadcast.
        event.mediaPosition = getMediaPosition();
        event.mediaPlaying = isPlaying();
        event.mediaSessionId = mediaSessionId;
        // Defaults to the current segment; broadcastSegmentEvent overrides it with the segment
        // concerned.
        event.segment = currentSegment;
        return event;
    }

    private void broadcastSegmentEvent(Event.Type type, Segment segment) {
        Event event = createEvent(type);
        event.segment = segment;
        event.segmentEventType = type;
        event.blockingReason = segment != null ? segment.getBlockingReason() : null;
        broadcastEvent(event);
    }

    private void broadcastEvent(Event.Type type) {
        broadcastEvent(createEvent(type));
    }

    private void broadcastEvent(Event event) {
        Log.v(TAG, tag + ": " + event);
        // The session is updated before listeners run, so a listener reading it sees the new
        // state.
        updateMediaSessionState();
        for (Listener listener : listeners) {
            listener.onMediaPlayerEvent(this, event);
        }
    }

    private void updateMediaSessionState() {
        if (mediaSession == null) {
            return;
        }
        int sessionState;
        // READY splits into playing or paused by play-when-ready; IDLE and RELEASED both become
        // stopped.
        switch (state) {
            case PREPARING:
            case BUFFERING:
                sessionState = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case READY:
                sessionState = getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                break;
            default:
                sessionState = PlaybackStateCompat.STATE_STOPPED;
                break;
        }
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP)
                .setState(sessionState, Math.max(0, getMediaPosition()), 1f)
                .build());
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Buffering before the first READY of a load still counts as PREPARING.
                    setState(readyToPlaySent ? State.BUFFERING : State.PREPARING);
                    break;
                case Player.STATE_READY:
                    // STATE_CHANGE comes before MEDIA_READY_TO_PLAY, and only the first READY of a
                    // load sends the latter.
                    setState(State.READY);
                    if (!readyToPlaySent) {
                        readyToPlaySent = true;
                        broadcastEvent(Event.Type.MEDIA_READY_TO_PLAY);
                    }
                    break;
                case Player.STATE_ENDED:
                    // At the end the controller stays READY and only MEDIA_COMPLETED marks the
                    // end; start then seeks back to the default position.
                    setState(State.READY);
                    broadcastEvent(Event.Type.MEDIA_COMPLETED);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Sent for every play-when-ready change, whether from start, pause, stop or the player
            // itself.
            broadcastEvent(Event.Type.PLAYING_STATE_CHANGE);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            broadcastEvent(Event.Type.LOADING_STATE_CHANGED);
        }

        @Override
        public void onSeekProcessed() {
            // Pairs with WILL_SEEK from seekTo, seekToSegment and the blocked-segment skip.
            broadcastEvent(Event.Type.DID_SEEK);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            SRGMediaPlayerException.Reason reason;
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    reason = SRGMediaPlayerException.Reason.DATASOURCE;
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    reason = SRGMediaPlayerException.Reason.RENDERER;
                    break;
                default:
                    reason = SRGMediaPlayerException.Reason.EXOPLAYER;
                    break;
            }
            // The cause's message is used when there is one; the whole error stays attached as the
            // exception's cause.
            String message = error.getCause() != null ? error.getCause().getMessage() : error.getMessage();
            handleFatalError(new SRGMediaPlayerException(message, error, reason));
        }

        @Override
        public void onRenderedFirstFrame() {
            // Stays true until the next prepare resets it.
            firstFrameRendered = true;
            broadcastEvent(Event.Type.FIRST_FRAME_RENDERED);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            broadcastEvent(Event.Type.TRACKS_CHANGED);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Zero sizes are skipped, so the ratio never divides by a zero height.
            if (mediaPlayerView != null && videoSize.width > 0 && videoSize.height > 0) {
                mediaPlayerView.setVideoAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
            }
        }
    };

    private final AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // Sent without touching state or readyToPlaySent; only onPlayerError ends playback
            // with FATAL_ERROR.
            Event event = createEvent(Event.Type.TRANSIENT_ERROR);
            event.exception = new SRGMediaPlayerException(error.getMessage(), error, SRGMediaPlayerException.Reason.DATASOURCE);
            broadcastEvent(event);
        }
    };
}

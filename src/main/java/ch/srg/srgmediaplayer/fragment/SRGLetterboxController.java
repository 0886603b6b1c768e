/*
 * Drives a playback from a URN. load() cancels any pending request, releases the old player and
 * asks the offline-first provider for a playable stream. Its callback creates a new
 * SRGMediaPlayerController, registers this object as that player's listener, then plays or
 * prepares it and starts a channel watcher for live media. Every method shares the URN,
 * composition, resource, settings and player fields, and listeners hear each step. The no-argument
 * constructor hands the object to SRGLetterboxDependencies. setRepository must be called before
 * the repository key is requested, and parceling requests that key.
 */
package ch.srg.srgmediaplayer.fragment;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.model.SRGDisplayableMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.AudioTrack;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.mediaplayer.SubtitleTrack;
import ch.srg.mediaplayer.segment.model.Segment;
import ch.srg.srgmediaplayer.fragment.utils.IlChannelInformationChangeWatcher;
import ch.srg.srgmediaplayer.fragment.utils.LivePositionUtils;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.SRGLiquidCinemaManager;
import ch.srg.srgmediaplayer.fragment.utils.SRGMediaPlayerDataProvider;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * Plays media by URN: fetches the media composition and a playable resource (with its token when
 * needed) through the data provider, hands the stream to a {@link SRGMediaPlayerController} and
 * tells its listeners of the composition, the player events and, for live media, the channel's
 * now-and-next information. Controllers live in a {@link SRGLetterboxControllerRepository}; as a
 * Parcelable one is written as its repository key and read back as the same instance.
 */
public class SRGLetterboxController implements Parcelable, SRGMediaPlayerController.Listener {
    private static final String TAG = "SRGLetterboxController";
    /**
     * The position LiveData updates every 500 ms, that is twice per second, while it has an active
     * observer.
     */
    private static final long POSITION_UPDATE_MS = 500;

    @Inject
    Application context;
    @Inject
    IlNowAndNextRepository ilListRepository;
    @Inject
    OfflineFirstDataProvider offlineFirstDataProvider;
    @Inject
    PerformanceReporter performanceReporter;

    /**
     * Copy-on-write lets a listener register or unregister from inside a callback, because the
     * loops here iterate over a snapshot.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so the position tick runs on the thread that LiveData.setValue
     * requires.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LiveData<Long> mediaPositionLiveData = new LiveData<Long>() {
        // Publishes the current position and then posts itself again, so it loops until it is
        // removed. With no live player the value is -1.
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                setValue(getMediaPosition());
                handler.postDelayed(this, POSITION_UPDATE_MS);
            }
        };

        @Override
        protected void onActive() {
            handler.post(tick);
        }

        @Override
        protected void onInactive() {
            // Removing the callback ends the loop once no observer is active; without this the
            // tick would keep posting forever.
            handler.removeCallbacks(tick);
        }
    };

    private SRGLetterboxControllerRepository repository;
    private SRGMediaPlayerController mediaPlayerController;
    private String urn;
    private MediaComposition mediaComposition;
    private Resource currentResource;
    private PlaybackSettings playbackSettings;
    private Channel channelInformation;
    private IlChannelInformationChangeWatcher channelWatcher;
    /**
     * The provider request in flight. It is set in load and cleared by the callback or by
     * stopPendingStart.
     */
    private Cancellable pendingRequest;
    /**
     * Covers only the composition fetch; isLoading also asks the player.
     */
    private boolean loading;
    /**
     * Kept here so that a player created later in onMediaLoaded starts with the same mute state.
     */
    private boolean muted;
    private boolean debugMode;

    public SRGLetterboxController() {
        SRGLetterboxDependencies.getInstance().setupController(this);
    }

    public void setRepository(SRGLetterboxControllerRepository repository) {
        this.repository = repository;
    }

    /**
     * Needs setRepository first; with a null repository this throws NullPointerException.
     * writeToParcel depends on this call.
     */
    public int getRepositoryKey() {
        return repository.findOrAddController(this);
    }

    public void setAsMainController() {
        repository.setMainController(this);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    // Playback ////////////////////////////////////////////////////////////////////////////////

    public void play(String urn, Long position) {
        play(urn, position, new PlaybackSettings());
    }

    /**
     * @param position in milliseconds; null or -1 starts at the beginning (or at the segment the
     *                 URN names)
     */
    public void play(String urn, Long position, PlaybackSettings settings) {
        load(urn, position, settings, true);
    }

    public void playMedia(SRGDisplayableMedia media, Long position, PlaybackSettings settings) {
        play(media.getUrn(), position, settings);
    }

    public void prepare(String urn, Long position) {
        prepare(urn, position, new PlaybackSettings());
    }

    public void prepare(String urn, Long position, PlaybackSettings settings) {
        load(urn, position, settings, false);
    }

    /**
     * Plays the loaded media, or loads the current URN again when its player was released.
     */
    public void play() {
        // A released player cannot restart, so in that case the URN is loaded again from the start
        // (position null) with the last settings. With no URN, nothing happens.
        if (mediaPlayerController != null && !mediaPlayerController.isReleased()) {
            mediaPlayerController.start();
        } else if (urn != null) {
            play(urn, null, playbackSettings != null ? playbackSettings : new PlaybackSettings());
        }
    }

    public void pause() {
        if (mediaPlayerController != null) {
            mediaPlayerController.pause();
        }
    }

    /**
     * Stops the media; the URN and its composition stay, {@link #play()} plays it again.
     */
    public void stopMedia() {
        if (mediaPlayerController != null) {
            mediaPlayerController.stop();
        }
    }

    /**
     * Cancels a media composition request under way.
     */
    public void stopPendingStart() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        // Runs even when no request is pending; setLoading notifies only if the flag actually
        // changes.
        setLoading(false);
    }

    /**
     * Frees the player; the controller can play again afterwards.
     */
    public void release() {
        // The fetch is cancelled before the player is released. The URN and composition stay, so
        // play() loads the same media again afterwards.
        stopPendingStart();
        stopChannelWatcher();
        releasePlayer();
        for (Listener listener : listeners) {
            listener.onLetterboxControllerReleased();
        }
    }

    public void replay() {
        // A live player rewinds to 0. A missing or released player goes through play(), which
        // reloads the URN from its start.
        if (mediaPlayerController != null && !mediaPlayerController.isReleased()) {
            mediaPlayerController.seekTo(0);
            mediaPlayerController.start();
        } else {
            play();
        }
    }

    /**
     * @param position in milliseconds; SRGMediaPlayerController.LIVE_POSITION goes to the live edge
     */
    public void seekTo(long position) {
        if (mediaPlayerController != null) {
            mediaPlayerController.seekTo(position);
        }
    }

    public void goBackToLive() {
        // play() restarts the player after the seek, or reloads the URN if the player was
        // released.
        seekTo(SRGMediaPlayerController.LIVE_POSITION);
        play();
    }

    public boolean hasBackToLiveCapability() {
        // True only for a DVR resource whose play head is away from the live position.
        return currentResource != null && currentResource.dvr && !LivePositionUtils.isPlayerHeadAtLivePosition(this);
    }

    /**
     * Seeks to a segment of the playing media, or plays the segment's URN.
     */
    public void playOrSeekToSegment(Segment segment) {
        // Seeks only when the segment is in the live player's list. Because Segment has no equals,
        // contains matches only the very same instance. Otherwise the segment's identifier is
        // loaded as a new URN.
        if (mediaPlayerController != null && !mediaPlayerController.isReleased() && mediaPlayerController.getSegments().contains(segment)) {
            mediaPlayerController.seekToSegment(segment);
            mediaPlayerController.start();
        } else {
            play(segment.getIdentifier(), null, playbackSettings != null ? playbackSettings : new PlaybackSettings());
        }
    }

    /**
     * Plays the current media in the 360° player.
     */
    public void playVideo360(Fragment fragment, int requestCode) {
        final SRGLiquidCinemaManager manager = SRGLetterboxDependencies.getInstance().getLiquidCinemaManager();
        // Listeners hear onLiquidCinemaStarted only when the manager runs the callback it is
        // given.
        manager.play(fragment, urn, requestCode, () -> {
            for (Listener listener : listeners) {
                listener.onLiquidCinemaStarted(manager);
            }
        });
    }

    public void setMute(boolean muted) {
        // Stored even without a player, so the next player created in onMediaLoaded takes it over.
        this.muted = muted;
        if (mediaPlayerController != null) {
            mediaPlayerController.setMute(muted);
        }
    }

    public void setAudioTrack(AudioTrack track) {
        if (mediaPlayerController != null) {
            mediaPlayerController.setAudioTrack(track);
        }
    }

    public void setSubtitleTrack(SubtitleTrack track) {
        if (mediaPlayerController != null) {
            mediaPlayerController.setSubtitleTrack(track);
        }
    }

    private void load(final String urn, final Long position, PlaybackSettings settings, final boolean playWhenReady) {
        stopPendingStart();
        // A different URN drops the old composition, resource, channel information and watcher.
        // The same URN keeps them until the new answer arrives.
        if (!TextUtils.equals(this.urn, urn)) {
            mediaComposition = null;
            currentResource = null;
            channelInformation = null;
            stopChannelWatcher();
        }
        // The old stream stops before the new one is requested, and the released player stays in
        // the field until the callback replaces it.
        releasePlayer();
        this.urn = urn;
        this.playbackSettings = settings;
        setLoading(true);
        for (Listener listener : listeners) {
            // The trigger reason passed here is always 0.
            listener.onPlaybackStart(urn, position, settings, 0);
        }
        // Stored so that stopPendingStart can cancel it. The callback still checks that its URN is
        // current.
        pendingRequest = offlineFirstDataProvider.getPlayableMedia(urn, SRGMediaPlayerDataProvider.PLAYER_TYPE_EXOPLAYER, false, new SRGMediaPlayerDataProvider.GetPlayableMediaCallback() {
            @Override
            public void onMediaLoaded(Uri uri, MediaComposition composition, Resource resource, Long startTimeMs, int streamType) {
                // An answer for a URN that is no longer current is dropped. The check compares
                // URNs only, not requests.
                if (!TextUtils.equals(SRGLetterboxController.this.urn, urn)) {
                    return;
                }
                pendingRequest = null;
                mediaComposition = composition;
                currentResource = resource;
                // Each load gets a new player; this is the only place the field changes. Until
                // then isReleased stays true.
                SRGMediaPlayerController player = new SRGMediaPlayerController(context, TAG);
                player.setMute(muted);
                player.registerEventListener(SRGLetterboxController.this);
                mediaPlayerController = player;
                for (Listener listener : listeners) {
                    listener.onMediaPlayerConnected(player);
                }
                // A caller position wins unless it is null or -1. For example, play(urn, null)
                // starts at the provider's startTimeMs, and play(urn, 30000L) starts at 30 s.
                Long start = position != null && position != -1 ? position : startTimeMs;
                if (playWhenReady) {
                    player.play(uri, start, streamType, parseSegmentList(composition));
                } else {
                    player.prepare(uri, start, streamType, parseSegmentList(composition));
                }
                // Cleared after play or prepare, so from here isLoading follows the player's own
                // loading state.
                setLoading(false);
                for (Listener listener : listeners) {
                    listener.onMediaCompositionLoaded(composition);
                }
                // Runs only after the composition and resource are set, because the watcher needs
                // the channel and the live flag.
                startChannelWatcherIfLive();
            }

            @Override
            public void onMediaLoadFailed(String mediaIdentifier, SRGMediaPlayerException exception) {
                if (!TextUtils.equals(SRGLetterboxController.this.urn, urn)) {
                    return;
                }
                pendingRequest = null;
                setLoading(false);
                for (Listener listener : listeners) {
                    listener.onMediaLoadFailed(exception);
                }
            }
        });
    }

    /**
     * The released player stays reachable (in state RELEASED) until the next media replaces it.
     */
    private void releasePlayer() {
        SRGMediaPlayerController player = mediaPlayerController;
        // An already released player is neither announced nor released a second time.
        if (player != null && !player.isReleased()) {
            for (Listener listener : listeners) {
                listener.onMediaPlayerDisconnected(player);
            }
            player.release();
        }
    }

    private void startChannelWatcherIfLive() {
        Channel channel = mediaComposition != null ? mediaComposition.getChannel() : null;
        // Starts at most one watcher: an existing one is kept, and load() stops it only when the
        // URN changes. It needs a live resource and a channel with an id.
        if (channelWatcher == null && currentResource != null && currentResource.live && channel != null && channel.getId() != null) {
            // The transmission enum's name in lower case; the ROOT locale keeps the result the
            // same on every device.
            String channelType = channel.transmission != null ? channel.transmission.name().toLowerCase(Locale.ROOT) : null;
            channelWatcher = new IlChannelInformationChangeWatcher(ilListRepository, channel.getId(), channelType, urn, newChannel -> {
                // Stores the latest channel before notifying, so listeners can read it back
                // through getChannelInformation.
                channelInformation = newChannel;
                for (Listener listener : listeners) {
                    listener.onChannelInformationChanged(newChannel);
                }
            });
            channelWatcher.start();
        }
    }

    private void stopChannelWatcher() {
        if (channelWatcher != null) {
            channelWatcher.stop();
            channelWatcher = null;
        }
    }

    private void setLoading(boolean loading) {
        // Notifies only on a real change, so repeating the same value stays silent.
        if (this.loading != loading) {
            this.loading = loading;
            for (Listener listener : listeners) {
                listener.onLoadingStateChanged();
            }
        }
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController player, SRGMediaPlayerController.Event event) {
        // Events from an older, replaced player are ignored.
        if (player != mediaPlayerController) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onMediaPlayerEvent(player, event, urn, mediaComposition);
        }
        switch (event.type) {
            case STATE_CHANGE:
                // A state change can start or end buffering, which isLoading reports, so listeners
                // are told to read it again.
                for (Listener listener : listeners) {
                    listener.onLoadingStateChanged();
                }
                break;
            case MEDIA_COMPLETED:
                // isLive looks at the resource first, so a live resource counts even if the player
                // reports otherwise.
                if (isLive()) {
                    for (Listener listener : listeners) {
                        listener.onLiveMediaCompleted(urn);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Listeners ///////////////////////////////////////////////////////////////////////////////

    public void registerListener(Listener listener) {
        // Duplicates are skipped, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    public Collection<Listener> getListeners() {
        // Read-only view over the copy-on-write list; it reflects later registrations.
        return Collections.unmodifiableList(listeners);
    }

    // State ///////////////////////////////////////////////////////////////////////////////////

    public String getUrn() {
        return urn;
    }

    public MediaComposition getMediaComposition() {
        return mediaComposition;
    }

    public Channel getChannelInformation() {
        return channelInformation;
    }

    public Resource getCurrentlyPlayingResource() {
        return currentResource;
    }

    public PlaybackSettings getPlaybackSettings() {
        return playbackSettings;
    }

    public SRGMediaPlayerController getMediaPlayerController() {
        return mediaPlayerController;
    }

    public SRGMediaPlayerController.State getPlayerState() {
        // IDLE before any media is loaded; a released player reports its own state.
        return mediaPlayerController != null ? mediaPlayerController.getState() : SRGMediaPlayerController.State.IDLE;
    }

    /**
     * @return -1 when unknown
     */
    public long getMediaDuration() {
        return isReleased() ? -1 : mediaPlayerController.getMediaDuration();
    }

    /**
     * @return -1 when unknown (also without a player)
     */
    public Long getMediaPosition() {
        // Boxed for the LiveData; -1 while there is no player or it is released.
        return isReleased() ? -1L : mediaPlayerController.getMediaPosition();
    }

    /**
     * The media position, updated while observed.
     */
    public LiveData<Long> getMediaPositionAsLiveData() {
        return mediaPositionLiveData;
    }

    /**
     * The wall clock time of a live stream's edge.
     */
    public long getLiveTime() {
        // The device clock, taking the live edge to be now.
        return System.currentTimeMillis();
    }

    public int getBufferPercentage() {
        return isReleased() ? 0 : mediaPlayerController.getBufferPercentage();
    }

    public List<AudioTrack> getAudioTrackList() {
        return isReleased() ? Collections.emptyList() : mediaPlayerController.getAudioTrackList();
    }

    public AudioTrack getCurrentAudioTrack() {
        return isReleased() ? null : mediaPlayerController.getAudioTrack();
    }

    public List<SubtitleTrack> getSubtitleTrackList() {
        return isReleased() ? Collections.emptyList() : mediaPlayerController.getSubtitleTrackList();
    }

    public SubtitleTrack getSubtitleTrack() {
        return isReleased() ? null : mediaPlayerController.getSubtitleTrack();
    }

    public boolean hasVideo() {
        return !isReleased() && mediaPlayerController.hasVideoTrack();
    }

    public boolean isCurrentMedia360() {
        // The chapter is looked up by the current URN; the result is false without a composition
        // or a matching chapter.
        Chapter chapter = mediaComposition != null ? mediaComposition.findChapter(urn) : null;
        return chapter != null && chapter.is360();
    }

    public boolean isLive() {
        return (currentResource != null && currentResource.live) || (!isReleased() && mediaPlayerController.isLive());
    }

    /**
     * Loading while the media composition is fetched, then while the player prepares or buffers.
     */
    public boolean isLoading() {
        // For example, true from load() until the callback, then while the player itself loads.
        return loading || (!isReleased() && mediaPlayerController.isLoading());
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPlaying() {
        return !isReleased() && mediaPlayerController.isPlaying();
    }

    /**
     * True until a media is loaded and after release.
     */
    public boolean isReleased() {
        // Also true between load() and its callback, because the old player has been released by
        // then.
        return mediaPlayerController == null || mediaPlayerController.isReleased();
    }

    /**
     * The segments of the chapter played (the main chapter when the URN names none), for the player.
     */
    public List<Segment> parseSegmentList(MediaComposition mediaComposition) {
        List<Segment> segments = new ArrayList<>();
        if (mediaComposition == null) {
            return segments;
        }
        // When the URN names no chapter, the main chapter is used instead. No chapter at all gives
        // an empty list, never null.
        Chapter chapter = mediaComposition.findChapter(urn);
        if (chapter == null) {
            chapter = mediaComposition.findMainChapter();
        }
        if (chapter != null) {
            for (ch.srg.dataProvider.integrationlayer.retromodel.Segment s : chapter.getSegmentList()) {
                // Maps the provider's segments one to one onto player Segments, in the chapter's
                // order.
                segments.add(new Segment(s.urn, s.title, s.description, s.imageUrl, s.getBlockReason(),
                        s.getMarkIn(), s.getMarkOut(), s.getDuration(), s.displayable, s.isLive(), s.is360()));
            }
        }
        return segments;
    }

    // Parcelable //////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the repository key goes into the parcel; reading it back asks the shared repository
        // for the controller under that key.
        dest.writeInt(getRepositoryKey());
    }

    public static final Creator<SRGLetterboxController> CREATOR = new Creator<SRGLetterboxController>() {
        @Override
        public SRGLetterboxController createFromParcel(Parcel in) {
            return SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getOrCreateController(in.readInt());
        }

        @Override
        public SRGLetterboxController[] newArray(int size) {
            return new SRGLetterboxController[size];
        }
    };

    /**
     * Values that go with a playback, by key (for instance the analytics source id).
     */
    public static class PlaybackSettings {
        /**
         * Keyed by int. put on an existing key replaces the value, and get on a missing key
         * returns null.
         */
        private final SparseArray<Object> values = new SparseArray<>();

        public void put(int key, Object value) {
            values.put(key, value);
        }

        public Object get(int key) {
            return values.get(key);
        }
    }

    /**
     * Only onMediaPlayerEvent must be implemented.
     */
    public interface Listener {
        /**
         * Called for every event of the current player, before the controller's own handling of
         * state changes and completion.
         */
        void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event event, String urn, MediaComposition mediaComposition);

        default void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {
        }

        default void onMediaPlayerDisconnected(SRGMediaPlayerController mediaPlayerController) {
        }

        default void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        }

        default void onMediaLoadFailed(SRGMediaPlayerException exception) {
        }

        default void onChannelInformationChanged(Channel channel) {
        }

        default void onLiveMediaCompleted(String urn) {
        }

        default void onLoadingStateChanged() {
        }

        default void onLetterboxControllerReleased() {
        }

        default void onPlaylistChanged() {
        }

        default void onPlaybackStart(String urn, Long startPosition, PlaybackSettings settings, int triggerReason) {
        }

        default void onLiquidCinemaStarted(SRGLiquidCinemaManager liquidCinemaManager) {
        }
    }
}

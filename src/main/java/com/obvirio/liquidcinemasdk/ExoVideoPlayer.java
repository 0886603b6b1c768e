/*
 * Adapts an ExoPlayer SimpleExoPlayer to BasePlayer and reports playback events back to the
 * VideoHelper host. prepare releases any existing player and builds a new one for the host's
 * active video path. It picks an HLS or progressive source from the URI and seeks to
 * host.targetTime. That field is shared state: prepare reads it, while saveState and resetState
 * write it, together with savedWindowIndex and prepareRequired, so a position survives release and
 * errors. The listener callbacks update the host's progress indicator, completion handling and
 * not-found message, and they set the surface-dirty flag. Methods that touch the player check for
 * null, so they do nothing before prepare or after release.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public final class ExoVideoPlayer extends BasePlayer
        implements Player.EventListener, MediaSourceEventListener, VideoListener {

    /**
     * The field is static, so every instance shares one meter; it is handed to the data source
     * factories built in the constructor.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * Used for both the HLS and the progressive source in prepare.
     */
    private DefaultDataSourceFactory dataSourceFactory;
    private SimpleExoPlayer player;

    /**
     * Taken from the player in release and applied to the next player when prepare builds it.
     */
    private boolean playWhenReady;
    /**
     * C.INDEX_UNSET means there is no resume position; saveState sets a real index and resetState
     * clears it.
     */
    private int savedWindowIndex;
    /**
     * Set by onPlayerError and cleared once a source has been prepared.
     */
    private boolean prepareRequired;
    /**
     * Recorded on every prepare call, even one that returns early, so onPlayerError can rebuild
     * after a behind-live-window error.
     */
    private String lastUrl;

    private Activity activity;
    VideoHelper host;

    private String logTag = "ExoLcPlayer";

    /**
     * Reset to false in prepare, so the first STATE_READY after each prepare does the start-up
     * work.
     */
    private boolean hasStarted = false;
    /**
     * True when the path does not start with "http"; it suppresses the buffering spinner.
     */
    private boolean isLocalSource = false;
    /**
     * Last size reported by onVideoSizeChanged; zero until the first report after a prepare.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Set on each prepare and on each size change; the caller clears it through clearSurfaceDirty
     * after reconfiguring.
     */
    private boolean surfaceDirty = true;

    public ExoVideoPlayer(Activity activity, VideoHelper videoActivity) {
        this.activity = activity;
        this.host = videoActivity;

        // host must already be assigned, because resetState writes host.targetTime.
        resetState();

        new DefaultDataSourceFactory(this.activity, bandwidthMeter,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(this.activity, "ExoPlayerDemo"), bandwidthMeter));

        // In this DefaultDataSourceFactory constructor the string argument is the user agent, so
        // logTag is sent as the user agent.
        dataSourceFactory = new DefaultDataSourceFactory(this.activity, logTag, bandwidthMeter);

        // Installs the static cookie manager as the process-wide default CookieHandler; the
        // identity check avoids replacing it again on later constructions.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    @Override
    public final void prepare(String url) {
        this.lastUrl = url;
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            // The field is cleared after release so a new player is built below.
            simpleExoPlayer.release();
            this.player = null;
        }
        // When the host reports an invalid source, the method returns with no player at all.
        if(!host.isVideoSourceValid()) return;

        String path = host.getActiveVideoPath();
        // A null or empty path also leaves the method with no player.
        if (path == null || path.equals("") || this.player != null) {
            return;
        }

        try {
            // Per-prepare reset: start-up work runs again on READY, the size is unknown and the
            // surface must be set up again.
            this.hasStarted = false;
            this.videoWidth = 0;
            this.videoHeight = 0;
            this.surfaceDirty = true;

            if(path != null && !path.startsWith("http")) {
                this.isLocalSource = true;
            }else{
                this.isLocalSource = false;
            }

            // Any earlier player was released and cleared above, so this is true on every path
            // that reaches here and each prepare builds a fresh player and track selector.
            boolean needNewPlayer = this.player == null;
            if (needNewPlayer) {
                DefaultTrackSelector trackSelector =
                        new DefaultTrackSelector(activity);
                this.player = new SimpleExoPlayer.Builder(activity, new DefaultRenderersFactory(activity)).setTrackSelector(trackSelector).build();

                // Registers this object for state and error callbacks and for video size
                // callbacks.
                this.player.addListener(this);
                this.player.addVideoListener(this);
                this.player.setPlayWhenReady(playWhenReady);
            }
            if (needNewPlayer || prepareRequired) {
                // A resume position exists only after saveState stored a window index. In that
                // case the seek to host.targetTime (in ms) stands, and the prepare call below
                // passes resetPosition false so it is kept.
                boolean haveResumePosition = savedWindowIndex != C.INDEX_UNSET;
                if (haveResumePosition) {
                    player.seekTo(savedWindowIndex, host.targetTime);
                }
                Uri uri = Uri.parse(path);
                String extension = null;
                // extension is null, so the type is inferred from the URI alone: ".m3u8" gives
                // TYPE_HLS and ".mp4" gives TYPE_OTHER. Any other type throws, and the catch below
                // only logs it, which leaves the new player unprepared.
                int type = TextUtils.isEmpty(extension) ? Util.inferContentType(uri)
                        : Util.inferContentType("." + extension);
                BaseMediaSource mediaSource;
                switch (type) {
                    case C.TYPE_HLS:
                        mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(uri);
                        break;
                    case C.TYPE_OTHER:
                        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(uri);
                        break;
                    default: {
                        throw new IllegalStateException("Unsupported type: " + type);
                    }
                }
                // Prepare the player with the source.
                player.prepare(mediaSource, !haveResumePosition, false);
                // Cleared so an error-driven re-prepare is not repeated until the next error.
                this.prepareRequired = false;
            }

            // A positive target marks a pending seek sync on the host before the seek is
            // requested.
            if(host.targetTime > 0) {
                host.isPendingSeekSync = true;
            }
            host.seekToTargetTime();
            // Starts playback whatever play state was saved earlier.
            this.player.setPlayWhenReady(true);
        } catch (Exception e) {
            // Failures are only logged; no callback reaches the host from here.
            Log.e("VideoExoPlayer", "preparePlayer() error: " + e.getMessage());
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        if (this.player != null) {
            this.player.setVideoSurface(surface);
        }
    }

    @Override
    public final void release() {
        if (this.player != null) {
            // Captured before release so the next prepare can apply it to the new player.
            this.playWhenReady = this.player.getPlayWhenReady();
            // saveState reads from the player, so it must run before release and before the field
            // is cleared.
            saveState();
            this.player.removeListener(this);
            this.player.release();
            this.player = null;
        }
    }

    private void saveState() {
        if (this.player != null) {
            this.savedWindowIndex = this.player.getCurrentWindowIndex();
            // Position is in ms and is cast to int, so it wraps past Integer.MAX_VALUE ms. For a
            // non-seekable window, casting C.TIME_UNSET (Long.MIN_VALUE + 1) to int yields 1, the
            // same value resetState uses.
            this.host.targetTime = (int) (this.player.isCurrentWindowSeekable() ? Math.max(0L, player.getCurrentPosition())
                    : C.TIME_UNSET);
        }
    }

    private void resetState() {
        this.savedWindowIndex = C.INDEX_UNSET;
        // A target of 1 ms is positive, so prepare flags a pending seek sync and the first READY
        // seeks to it.
        this.host.targetTime = 1;
    }

    @Override
    public final boolean isSurfaceDirty() {
        return this.surfaceDirty;
    }

    @Override
    public final void clearSurfaceDirty() {
        this.surfaceDirty = false;
    }

    @Override
    public final void setVolume(float volume) {
        if (this.player != null) {
            this.player.setVolume(volume);
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                         float pixelWidthHeightRatio) {
        // Either dimension changing marks the surface dirty; the new size is stored afterwards in
        // both cases.
        if (this.videoWidth != width) {
            this.surfaceDirty = true;
        } else if (this.videoHeight != height) {
            this.surfaceDirty = true;
        }
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public final boolean isPlaying() {
        // Reports the requested play state, so it is true while buffering too.
        return this.player != null && this.player.getPlayWhenReady();
    }

    @Override
    public final boolean hasPlayer() {
        return this.player != null;
    }

    @Override
    public final int getCurrentPosition() {
        if (this.player == null) {
            return 0;
        }
        // A negative duration, such as C.TIME_UNSET while it is still unknown, makes the position
        // report 0.
        return this.player.getDuration() < 0 ? 0 : (int) this.player.getCurrentPosition();
    }

    @Override
    public final int getDuration() {
        if (this.player == null) {
            return 0;
        }
        // An unknown (negative) duration is reported as 0; otherwise the ms value is cast to int.
        return this.player.getDuration() < 0 ? 0 : (int) this.player.getDuration();
    }

    @Override
    public final int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public final int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public final void play() {
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void pause() {
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void seekTo(int position) {
        // With no player or an unknown duration the target becomes 0. Otherwise it is clamped to
        // [0, duration]: with a duration of 60000, -500 becomes 0 and 90000 becomes 60000.
        long duration = this.player != null ? this.player.getDuration() : C.TIME_UNSET;
        long nearestValidPosition;
        if (duration < 0) {
            nearestValidPosition = 0;
        }else {
            nearestValidPosition = Math.min(Math.max(0, position), getDuration());
        }
        if (this.player != null) {
            this.player.seekTo(nearestValidPosition);
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        Log.d("VideoExoPlayer", "_____ onRenderedFirstFrame() ");
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups,
                                      TrackSelectionArray trackSelections) {
        Log.d("VideoExoPlayer", "_____ onTracksChanged() ");
    }

    @Override
    public final void onDownstreamFormatChanged(int trackType, MediaSource.MediaPeriodId mediaPeriodId,
                                                MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onLoadCanceled(int trackType, MediaSource.MediaPeriodId mediaPeriodId,
                                     LoadEventInfo loadEventInfo,
                                     MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onLoadCompleted(int trackType, MediaSource.MediaPeriodId mediaPeriodId,
                                      LoadEventInfo loadEventInfo,
                                      MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onLoadError(int trackType, MediaSource.MediaPeriodId mediaPeriodId,
                                   LoadEventInfo loadEventInfo,
                                   MediaLoadData mediaLoadData,
                                   IOException error, boolean wasCanceled) {
    }

    @Override
    public final void onLoadStarted(int trackType, MediaSource.MediaPeriodId mediaPeriodId,
                                     LoadEventInfo loadEventInfo,
                                     MediaLoadData mediaLoadData) {
    }

    public final void onMediaPeriodCreated(int trackType, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public final void onMediaPeriodReleased(int trackType, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    public final void onReadingStarted(int trackType, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onUpstreamDiscarded(int trackType, MediaSource.MediaPeriodId mediaPeriodId,
                                          MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        Log.d("VideoExoPlayer", "_____ onLoadingChanged() ");
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d("VideoExoPlayer", "***** onPlayerStateChanged: " + playWhenReady + " " + playbackState + "  total: " + this.host.movieDuration);
        switch (playbackState) {
            case Player.STATE_IDLE:
                this.host.hideProgress();
                break;
            case Player.STATE_BUFFERING:
                // Remote sources show the spinner while buffering; local files do not.
                if(!isLocalSource) this.host.showProgress();
                break;
            case Player.STATE_ENDED:
                this.host.hideProgress();
                // Completion fires only near the end and outside live projects: with movieDuration
                // 60000, position 59200 passes because 59200 + 1000 ≥ 60000. movieDuration must
                // also exceed 1.
                if (this.player.getCurrentPosition() + 1000L >= this.host.movieDuration && this.host.movieDuration > 1
                        && !"live".equals(VideoHelper.mProjectType)) {
                    this.host.onVideoComplete();
                }
                break;
            case Player.STATE_READY:
                this.host.hideProgress();
                int duration = getDuration();
                // The empty branch skips repeat READY events once started with a known duration.
                // When the duration is 1 or less, the start-up work runs on every READY.
                if(hasStarted && duration > 1) {
                }else{
                    hasStarted = true;

                    if(this.host.videoRenderer != null){
                        // The renderer is asked to reinitialise on the first READY of each
                        // prepare.
                        this.host.videoRenderer.requestReinit();
                    }

                    // When the host is finishing, the seek, progress and timer work is skipped.
                    if(!host.isFinishing) {
                        if (this.host.targetTime > 0 && this.player != null) {
                            // A target at or past the end counts as complete: targetTime 60000
                            // with duration 60000 ends the video instead of seeking.
                            if (duration > 1 && this.host.targetTime >= duration) {
                                this.host.clearBranchSwitching();
                                this.host.onVideoComplete();
                            } else {
                                this.host.seekToTargetTime();
                            }
                        }

                        this.host.showProgress();
                        // Wall-clock time in ms when playback became ready.
                        this.host.lastPlayStartTime = System.currentTimeMillis();

                        // Resets native state for the renderer's handle; it is skipped when there
                        // is no renderer.
                        if(this.host.videoRenderer != null)
                            MainJNI.reset(this.host.videoRenderer.nativeHandle);

                        try {
                            // The hide-controls timer starts only when play is requested;
                            // exceptions here are ignored.
                            if (this.player != null && this.player.getPlayWhenReady()) {
                                this.host.startHideMediaControlTimer();
                            }
                        } catch (Exception ignored) { }
                    }
                }
                break;
            default:
                this.host.hideProgress();
                break;
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException e) {
        // The not-found message is shown directly on the main thread; from any other thread it is
        // posted through OnlineFallbackTask.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.host.showVideoNotFound("online");
        }else {
            this.activity.runOnUiThread(new OnlineFallbackTask(this));
        }
        boolean isBehindLiveWindow = false;
        // Makes the next prepare set a media source on the player again.
        this.prepareRequired = true;
        // Type 0 is ExoPlaybackException.TYPE_SOURCE; only source errors have their cause chain
        // searched.
        if (e.type == 0) {
            for (Throwable cause = e.getSourceException(); cause != null; cause = cause.getCause()) {
                if (cause instanceof BehindLiveWindowException) {
                    isBehindLiveWindow = true;
                    break;
                }
            }
        }

        // Falling behind the live window restarts from the beginning with the last URL. Any other
        // error saves the position for a later resume.
        if (isBehindLiveWindow) {
            resetState();
            String url = this.lastUrl;
            if (url != null) prepare(url);
        }else{
            saveState();
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    /**
     * The static manager accepts cookies only from the original server, a policy set in the static
     * block.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
}

/*
 * Wraps one android MediaPlayer at a time behind the BasePlayer interface. It creates a new player
 * on each prepare and frees it on release. prepare takes the path from the controller, wires
 * listeners that each hold this wrapper, and starts asynchronous preparation; PreparedListener
 * then starts playback. The wrapper also carries state that other classes read and write:
 * BufferingListener's stall tracking, and a size-changed flag that callers poll with
 * hasSizeChanged and reset with clearSizeChanged. Most controls do nothing, and most getters
 * return 0, when no player exists.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

public final class MediaPlayerWrapper extends BasePlayer implements MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Null before the first prepare and after release; a new instance is created on each prepare.
     */
    MediaPlayer player = null;
    /**
     * Written and read only by BufferingListener to measure how long the buffered percentage has
     * stayed the same.
     */
    long lastProgressTime = 0;
    long lastBufferedPercent = 0;
    VideoHelper controller;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Starts true so the first poll reports a change before any size is known.
     */
    private boolean sizeChanged = true;

    public MediaPlayerWrapper(Activity activity, VideoHelper controller) {
        this.controller = controller;
    }

    @Override
    public final void prepare(String clipUrl) {
        // Any earlier player is reset and released before it is replaced.
        if (this.player != null) {
            Log.e("VideoMediaPlayer", "cleanup existing media player");
            this.player.reset();
            this.player.release();
        }

        try {
            this.player = new MediaPlayer();
            this.player.reset();
            this.player.setScreenOnWhilePlaying(true);
            this.player.setOnVideoSizeChangedListener(this);

            // These early returns leave a new player with no data source and no listeners except
            // the size listener.
            if (!controller.isVideoSourceValid())
                return;

            String videoPath = controller.getActiveVideoPath();
            if (videoPath == null || videoPath.equals(""))
                return;

            player.setDataSource(videoPath);
            Log.e("VideoMediaPlayer", "videoPath" + videoPath);
            player.setOnErrorListener(new NoOpErrorListener(this));
            player.setOnBufferingUpdateListener(new BufferingListener(this));
            player.setOnInfoListener(new NoOpInfoListener(this));
            player.setOnPreparedListener(new PreparedListener(this));
            // Returns immediately; PreparedListener runs once preparation completes.
            this.player.prepareAsync();
        } catch (Exception e) {
            // An Exception shows the "local" not-found message, while an Error is only logged.
            controller.showVideoNotFound("local");
            Log.e("VideoMediaPlayer", String.valueOf(e.getMessage()), e);
        } catch (Error e) {
            Log.e("VideoMediaPlayer", String.valueOf(e.getMessage()), e);
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        if (this.player != null) {
            this.player.setSurface(surface);
        }
    }

    @Override
    public final boolean hasSizeChanged() {
        return this.sizeChanged;
    }

    @Override
    public final void clearSizeChanged() {
        this.sizeChanged = false;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Zero dimensions are ignored. The flag is set only when width or height differs from the
        // stored pair; for example, 1920x1080 followed by 1920x960 sets it.
        if (width != 0 && height != 0) {
            if (this.videoWidth != width) {
                this.sizeChanged = true;
            } else if (this.videoHeight != height) {
                this.sizeChanged = true;
            }

            this.videoWidth = width;
            this.videoHeight = height;
        } else {
            Log.e("VideoMediaPlayer", "The video size is 0. Could be because there was no video, no display surface was set, or the value was not determined yet.");
        }

    }

    @Override
    public final void setVolume(float volume) {
        if (this.player != null) {
            this.player.setVolume(volume, volume);
        }
    }

    @Override
    public final boolean isPlaying() {
        return this.player != null && this.player.isPlaying();
    }

    @Override
    public final boolean isPrepared() {
        // True whenever a player object exists, whether or not preparation has finished.
        return this.player != null;
    }

    @Override
    public final int getCurrentPosition() {
        return this.player != null ? this.player.getCurrentPosition() : 0;
    }

    @Override
    public final int getDuration() {
        return this.player != null ? this.player.getDuration() : 0;
    }

    @Override
    public final int getVideoWidth() {
        return this.player.getVideoWidth();
    }

    @Override
    public final int getVideoHeight() {
        return this.player.getVideoHeight();
    }

    @Override
    public final void start() {
        if (this.player != null) {
            this.player.start();
            // Both start and pause record the current time in the controller's lastPlayStartTime.
            this.controller.lastPlayStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void pause() {
        if (this.player != null) {
            this.player.pause();
            this.controller.lastPlayStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void seekTo(int seekTime) {
        if (this.player != null) {
            this.player.seekTo(seekTime);
        }
    }

    @Override
    public final void release() {
        if (this.player != null) {
            // Clearing the prepared listener first keeps PreparedListener from running for a
            // player that is being torn down.
            this.player.setOnPreparedListener(null);
            this.player.stop();
            this.player.reset();
            this.player.release();
            this.player = null;
        }
    }
}

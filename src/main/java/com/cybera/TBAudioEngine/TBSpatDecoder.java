package com.cybera.TBAudioEngine;

import com.cybera.TBAudioEngine.TBAudioAsset.AssetLoadType;
import com.cybera.TBAudioEngine.TBAudioAsset.AssetLocation;

/**
 * The main Spatial Decoder class, responsible for decoding spatial audio into straight up
 * binaural sound! TBSpatDecoder supports mono or stereo when no spatialization is desired.
 */
public class TBSpatDecoder {

    /**
     * Enum used for setting the type of synchronization used by the TBSpatDecoder time playhead
     */
    public enum SyncMode { INTERNAL, EXTERNAL}


    /**
     * Enum for tracking the current state of the TBSpatDecoder.
     */
    public enum PlayState { PLAYING, PAUSED, STOPPED, INVALID}

    /**
     * Handle to the native decoder, passed first to every native call. It holds 0 before
     * construction finishes and after destroy.
     */
    private long pointer = 0;

    /**
     * Create a new TBSpatDecoder
     */
    public TBSpatDecoder() {
        // The native object must exist before it can be initialised, so new comes before init. The
        // return code of init is not kept.
        pointer = TBSpatDecoder_new();
        TBSpatDecoder_init(pointer);
    }


    /**
     * Kills the C++ SpatDecoder and frees all the memory associated with it.
     */
    public void destroy() {
        TBSpatDecoder_destroy(pointer);
        // Zeroed after the native destroy so the field no longer holds the released handle.
        pointer = 0;
    }

    /**
     * Plays the SpatDecoder, if it isn't stopped or paused. If it is paused, it will resume
     * playback in the same place it was paused. If the SpatDecoder has reached the end of a one shot
     * sound or a stop has been called, the time counter will have been reset to 0 and it will
     * resume from the beginning.
     * @return Returns if the SpatDecoder is ready to play or if there is an error.
     *          - Functions fail when the DecoderEngine hasn't been initialized.
     */
    public int play() {
        return TBSpatDecoder_play(pointer);
    }

    /**
     * Pauses the SpatDecoder, maintaining buffer position and stopping it from advancing. Once the SpatDecoder
     * is paused, to start it back up, Play() will be needed again.
     * @return Returns if Pause has succeeded or if there is an error.
     *          - Functions fail when the DecoderEngine hasn't been initialized.
     */
    public int pause() {
        return TBSpatDecoder_pause(pointer);
    }

    /**
     * Stops the SpatDecoder, stopping playback and seeking to the beginning of the file.
     * @return Returns if the stop has succeeded or if there is an error.
     *          - Functions fail when the DecoderEngine hasn't been initialized.
     */
    public int stop() {
        return TBSpatDecoder_stop(pointer);
    }

    /**
     * Loads the file at path into the SpatDecoder as an asset. The correct asset will be loaded in that
     * is located either on asset or file with the correct loadType. Currently, only decoded files
     * is supported.
     * @param path the location on the filesystem or asset in the app.
     * @param loadType [Any] or [Decoded]. Streaming assets are not yet supported.
     * @param assetLocation Android doesn't support assets on SDCard. [Assets] files are relative
     *                        to the assets folder in the app. [System] files are relative to
     *                        the current filesystem
     * @return Returns success or failure error code of loading an asset.
     */
    public int loadAsset(String path, AssetLoadType loadType, AssetLocation assetLocation) {
        // Enums cross into native code as ordinals. Reordering or inserting constants in
        // AssetLoadType or AssetLocation changes the codes the native side receives.
        return TBSpatDecoder_loadAsset(pointer, path, loadType.ordinal(), assetLocation.ordinal());
    }

    /**
     * Loads a chunk of a file at path into the SpatDecoder as an asset. The correct asset will be loaded in that
     * is located either on asset or file with the correct loadType. Currently, only decoded files
     * is supported.
     * @param path the location on the filesystem or asset in the app.
     * @param loadType [Any] or [Decoded]. Streaming assets are not yet supported.
     * @param assetLocation Android doesn't support assets on SDCard. [Assets] files are relative
     *                        to the assets folder in the app. [System] files are relative to
     *                        the current filesystem
     * @param offset the beginning of the chunk in BYTES!!
     * @param size the lenght of the chunk in BYTES!!
     * @return Returns success or failure error code of loading an asset.
     */
    public int loadChunkAsAsset(String path,AssetLoadType loadType, AssetLocation assetLocation,
                                long offset, long size) {
        // Offset and size are byte counts, not samples, and are passed as longs without any
        // checks.
        return TBSpatDecoder_loadChunkAsAsset(pointer, path, loadType.ordinal(),
                assetLocation.ordinal(), offset, size);
    }

    /**
     * Set the volume of the SpatDecoder in Decibels. 0 dB is the original loudness of the asset. Sets the
     * volume of the SpatDecoder in dB, where 0dB is the original sound. Positive dBs will amplify it
     * and negative will attenuate the signal. You can control the min and max of this value using
     * SetClampValues in DecoderEngine.h
     * @param dB Number of decibels to set the source to.
     */
    public void setVolumeInDecibels(float dB) {
        // Decibel scale: 0 dB keeps the asset's loudness, positive values amplify and negative
        // values attenuate. Min and max limits are applied natively, not here.
        TBSpatDecoder_setVolumeInDecibels(pointer, dB);
    }

    /**
     * Returns the current volume of the SpatDecoder.
     * @return Current volume in dBs
     */
    public float getVolumeInDecibels() {
        return TBSpatDecoder_getVolumeInDecibels(pointer);
    }

    /**
     * Sets the volume of the SpatDecoder on a 0-1 scale.
     * @param volume New volume on 0-1 scale.
     */
    public void setVolume(float volume) {
        // Linear 0-1 scale. It is separate from the decibel setter, but both change the same
        // decoder volume.
        TBSpatDecoder_setVolume(pointer, volume);
    }

    /**
     * Returns the current volume of the SpatDecoder on a 0-1 range.
     * @return current volume.
     */
    public float getVolume() {
        return TBSpatDecoder_getVolume(pointer);
    }

    /**
     * Enable or disable focus of the SpatDecoder using an orientation and the properties specified
     * when setting the focus orientation and properties. If the autoUpdate flag is true the SpatDecoder
     * focus will update for each audio block propotionaly to the relative angle difference between
     * the listener and SpatDecoder. See SetFocusProperties and SetFocusOrientation for adjusting
     * different properties of the focus effect.
     * @param enable Enable or disable the SpatDecoder focus effect
     * @param autoUpdate Enable or disable the SpatDecoder focus to lock to its current settings, or update
     *                     if the listener moves, or the focus orientation is changed.
     */
    public void enableFocus(boolean enable, boolean autoUpdate) {
        TBSpatDecoder_enableFocus(pointer, enable, autoUpdate);
    }

    /**
     * Set the Focus Width and Center Power. These are used to control how focused a source is.
     * Note that the focus effect must be enable with SetFocusEnable for any changes incured by these
     * parameters
     * @param focusWidth Width of the focus effect [45, 180] where 180 is in line with the center, and
     *                   45 is the widest part
     * @param centerPower Power of the center of the focus effect [0.05, 1] where 1 will completely remove
     *                    the lowest point between channels and center at 0.5, giving a nice even
     *                    gain. 0.05 will most closely emulate just an amplitude gain.
     */
    public void setFocusProperties(float focusWidth, float centerPower) {
        // Ranges given in the Javadoc are not checked here; values go straight to native code.
        TBSpatDecoder_setFocusProperties(pointer, focusWidth, centerPower);
    }

    /**
     * Set the SpatDecoders focus orientation. Rendering a SpatDecoders focus relative to its position to the listener
     * is relatively simple, however if the SpatDecoder has a strong focus orientation, we achieve greater accuracy
     * and sound quality if we model that focus relative to the SpatDecoder, then rotate it by the focus
     * properties of the SpatDecoder. Using this orientation and the GetOrientationSpatDecoder method, you can
     * control the SpatDecoder Focus Direction more indirectly.
     * @param orientation An quaternion orientation representing the direction the focus is pointing
     */
    public void setFocusOrientationQuat(TBQuat orientation) {
        TBSpatDecoder_setFocusOrientationQuat(pointer, orientation);
    }

    /**
     * Get the total number of samples for the audio data loaded in the SpatDecoder. This values may
     * not be properly set until fully loading an asset into the SpatDecoder
     * @return the total number of samples of audio data loaded in the SpatDecoder. If no asset is
     *          loaded or an asset is still loading, this value will be 0;
     */
    public long getAssetDurationInSamples() {
        // Returns 0 while no asset is loaded or loading is still in progress, so a zero here does
        // not mean the asset is empty.
        return TBSpatDecoder_getAssetDurationInSamples(pointer);
    }

    /**
     * Get the total number of milliseconds for the audio data loaded in the SpatDecoder. This values
     * may not be properly set until fully loading an asset into the SpatDecoder
     * @return the total number of milliseconds of audio data loaded in the SpatDecoder. If no asset
     *          is loaded or an asset is still loading, this value will be 0;
     */
    public float getAssetDurationInMs() {
        return TBSpatDecoder_getAssetDurationInMs(pointer);
    }

    /**
     * Get the current time in milliseconds of the audio playhead
     * @return the current decoder time in milliseconds
     */
    public float getTimeInMs() {
        return TBSpatDecoder_getTimeInMs(pointer);
    }

    /**
     * Get the current time in samples of the audio playhead
     * @return the current decoder time in samples
     */
    public long getTimeInSamples() {
        return TBSpatDecoder_getTimeInSamples(pointer);
    }


    /**
     * Set the time (playhead position) of the SpatDecoder to a specified time in milliseconds. The time
     * cannot be greater than the file length of the audio asset that is loaded.
     * @param timeInMs the time in milliseconds the SpatDecoder playhead should be set to
     * @return 0 if set was successful, -1 if failed.
     */
    public int setTimeInMs(float timeInMs) {
        return TBSpatDecoder_setTimeInMs(pointer, timeInMs);
    }


    /**
     * Set the time (playhead position) of the SpatDecoder to a specified time in samples. The time
     * cannot be greater than the file length of the audio asset that is loaded.
     * @param timeInSamples the time in samples the SpatDecoder playhead should be set to
     * @return 0 if set was successful, -1 if failed.
     */
    public int setTimeInSamples (int timeInSamples) {
        // Takes an int while getTimeInSamples returns a long, so positions above Integer.MAX_VALUE
        // cannot be set this way. At 48000 Hz that is about 44739 s, or roughly 12.4 hours.
        return TBSpatDecoder_setTimeInSamples(pointer, timeInSamples);
    }


    /**
     * Set the mode of synchronization that the SpatDecoder uses;
     *     [Internal] - the SpatDecoder uses internal time, needed for one shots.
     *     [External] - the SpatDecoder uses the external clock which needs to be updated with
     *                 SetExternalClockInMs. If no clock is provided their will be freewheeling
     *                 timing based on the timing of the audio block.
     * @param syncMode the new SyncMode for the SpatDecoder to run in
     */
    public void setSyncMode(SyncMode syncMode) {
        // Sent as an ordinal. getSyncMode maps 0 and 1 back to enum values, so the order of
        // SyncMode must stay INTERNAL, EXTERNAL.
        TBSpatDecoder_setSyncMode(pointer, syncMode.ordinal());
    }

    /**
     * Returns the SyncMode being used by the SpatDecoder
     * @return the current sync mode for this SpatDecoder
     */
    public SyncMode getSyncMode() {
        // Codes are decoded by hand rather than with values(), so an unexpected code cannot throw.
        switch(TBSpatDecoder_getSyncMode(pointer)) {
            case 0: return SyncMode.INTERNAL;
            case 1: return SyncMode.EXTERNAL;
        }
        // Any code other than 0 or 1 is reported as INTERNAL.
        return SyncMode.INTERNAL;
    }

    /**
     * Updates the time playhead of all the SpatDecoders that are set to use the external clock.
     * @param timeInMs this time to set the playhead of the external SpatDecoders
     */
    public void setExternalClockInMs(float timeInMs) {
        // Only this decoder's handle is passed, although the Javadoc describes the effect as
        // covering every decoder in external mode.
        TBSpatDecoder_setExternalClockInMs(pointer, timeInMs);
    }

    /**
     * Sets the delay time for all SpatDecoders when using Freewheel synchronization. This time
     * will be measured in milliseconds.
     * @param timeInMs The delay in milliseconds when using Freewheel mode
     */
    public void setFreewheelTimeInMs(float timeInMs) {
        // Freewheel delay is given in milliseconds and applies only when no external clock is
        // provided.
        TBSpatDecoder_setFreewheelTimeInMs(pointer, timeInMs);
    }

    /**
     * Returns the current freewheel time setting in milliseconds.
     * @return the freewheel time in milliseconds
     */
    public float getFreewheelTimeInMs() {
        return TBSpatDecoder_getFreewheelTimeInMs(pointer);
    }

    /**
     * Method for querying the play state of the SpatDecoder.
     * @return one of [PlayState.PLAYING], [PlayState.PAUSED], [PlayState.STOPPED], or
     *          [PlayState.INVALID]
     */
    public PlayState getPlayState() {
        // Codes 0 to 2 follow the order of PlayState's constants.
        switch (TBSpatDecoder_getPlayState(pointer)) {
            case 0: return PlayState.PLAYING;
            case 1: return PlayState.PAUSED;
            case 2: return PlayState.STOPPED;
        }
        // Any other code, including one from a missing or invalid native decoder, becomes INVALID
        // instead of throwing.
        return PlayState.INVALID;
    }


    /******************************** JNI Methods *****************************************/


    /** @cond INTERNAL_DOC */
    static native long TBSpatDecoder_new();
    static native int TBSpatDecoder_init(long pointer);
    static native void TBSpatDecoder_destroy(long pointer);
    static native int TBSpatDecoder_play(long pointer);
    static native int TBSpatDecoder_pause(long pointer);
    static native int TBSpatDecoder_stop(long pointer);
    static native int TBSpatDecoder_loadAsset(long pointer, String path, int type, int location);
    static native int TBSpatDecoder_loadChunkAsAsset(long pointer, String path, int loadType,
                                                    int assetLocation, long offset, long size);
    static native void TBSpatDecoder_setVolumeInDecibels(long pointer, float dB);
    static native float TBSpatDecoder_getVolumeInDecibels(long pointer);
    static native void TBSpatDecoder_setVolume(long pointer, float volume);
    static native float TBSpatDecoder_getVolume(long pointer);
    static native void TBSpatDecoder_enableFocus(long pointer, boolean enable, boolean autoUpdate);
    static native void TBSpatDecoder_setFocusProperties(long pointer, float focusWidth, float centerPower);
    static native void TBSpatDecoder_setFocusOrientationQuat(long pointer, TBQuat orientation);
    static native long TBSpatDecoder_getAssetDurationInSamples(long pointer);
    static native float TBSpatDecoder_getAssetDurationInMs(long pointer);
    static native float TBSpatDecoder_getTimeInMs(long pointer);
    static native long TBSpatDecoder_getTimeInSamples(long pointer);
    static native int TBSpatDecoder_setTimeInMs(long pointer, float timeInMs);
    static native int TBSpatDecoder_setTimeInSamples(long pointer, int timeInSamples);
    static native void TBSpatDecoder_setSyncMode(long pointer, int syncMode);
    static native int TBSpatDecoder_getSyncMode(long pointer);
    static native void TBSpatDecoder_setExternalClockInMs(long pointer, float timeInMs);
    static native void TBSpatDecoder_setFreewheelTimeInMs(long pointer, float timeInMs);
    static native float TBSpatDecoder_getFreewheelTimeInMs(long pointer);
    static native  int TBSpatDecoder_getPlayState(long pointer);
    /** @endcond */
}

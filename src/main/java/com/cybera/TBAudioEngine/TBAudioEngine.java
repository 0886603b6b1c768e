package com.cybera.TBAudioEngine;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/** Manager for the AudioEngine. Used for starting and stopping audio along with getting/setting
 * some important global properties */
public class TBAudioEngine {

    private static int iSampleRate_ = 0;
    private static int iBufferSize = 0;

    /**
     * Initializes the AudioEngine with a specified sample rate and buffer size. For best performance
     * it is recommended to choose the sample rate and buffer size that matches the hardware
     * @param sampleRate the desired sample rate for the AudioEngine to run at
     * @param bufferSize the desired bufferSize for the AudioEngine to run at
     * @param appContext the current Android app context
     * @return the AudioEngine error code where 0 is success and non-0 is failure
     */
    public static int init(int sampleRate, int bufferSize, Context appContext) {
        // Set asset manager so we can access assets
        TBFileManager.setAssetManager(appContext.getAssets());
        // The requested values are stored before native init runs, so they stay set even when init
        // returns a non-zero error code.
        iSampleRate_ = sampleRate;
        iBufferSize = bufferSize;
        return TBAudioEngine_init(sampleRate, bufferSize);
    }

    /**
     * Initializes the AudioEngine with suggested settings using the app context.
     * The suggested sample rate and buffer size are based on the hardware settings.
     * @param appContext the current Android app context
     */
    public static void init(Context appContext) {
        // Set asset manager so we can access assets
        TBFileManager.setAssetManager(appContext.getAssets());
        // Suggested values are cached first and then passed to native init, so the fields match
        // what the engine was asked to use. This overload does not return the native error code.
        iSampleRate_ = suggestSampleRate(appContext);
        iBufferSize = suggestBufferSize(appContext);
        TBAudioEngine_init(iSampleRate_, iBufferSize);
    }

    /**
     * Sets the orientation of the listener using AtFront and Up vectors
     * @param atFront the direction the listener is facing
     * @param up the up direction of the listener. This vector should be perpendicular to atFront.
     */
    public static void setListenerOrientation(TBVector atFront, TBVector up) {
        TBAudioEngine_setListenerOrientationVectors(atFront, up);
    }


    /**
     * Sets the orientation of the listener using a rotation quaternion
     * @param orientation the rotation quaternion that rotates the listener
     */
    public static void setListenerOrientation(TBQuat orientation) {
        TBAudioEngine_setListenerOrientationQuat(orientation);
    }

    /**
     * Sets the orientation of the listener using Yaw, Pitch, and Roll
     * @param ypr Yaw, Pitch and Roll (in degrees)
     */
    public static void setListenerOrientation(TBVector ypr) {
        TBAudioEngine_setListenerOrientationDegrees(ypr);
    }

    /**
     * Shuts down the AudioEngine, closes the audio streams, and disconnects the processing modules.
     * The sample rate and buffer size set by the init method will be reset to 0, however no other
     * AudioEngine properties will be change in any way.
     */
    public static void destroy() {
        TBAudioEngine_destroy();
        // Cleared only after the native engine is shut down. Other engine properties are left as
        // they are.
        iSampleRate_ = 0;
        iBufferSize = 0;
    }

    /*
     * Starts the audio stream and begins processing for decoders that are playing
     */
    public static void start() { TBAudioEngine_start(); }

    /**
     * Pauses the audio stream and stops processing for decoders that are playing
     */
    public static void pause() { TBAudioEngine_pause(); }


    /**
     * Get the suggested sample rate for the audio hardware
     * @param context the current Android app context
     * @return the suggested sample rate
     */
    public static int suggestSampleRate(Context context) {
        // Both suggest methods query AudioManager on every call; nothing is cached.
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Fallback used when the property is missing or not numeric. Integer.parseInt throws
        // NumberFormatException on null or text, and that is caught below.
        int result = 44100;
        try {
            String sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            result = Integer.parseInt(sampleRate);
        } catch (Exception e) {
            Log.e("TBAudioEngine", "Couldn't get sample rate, defaulting to 44100: " + e.toString());
        }
        return result;
    }

    /**
     * Get the sample rate currently used by the active locked stream
     * @return the current sample rate
     */
    public static int getSampleRate() { return (int)TBAudioEngine_getSampleRate(); }


    /**
     * Get the buffer size currently used by the active locked stream
     * @return the current buffer size
     */
    public static int getBufferSize() { return TBAudioEngine_getBufferSize(); }

    /**
     * Get the suggested buffer size for the audio hardware
     * @param context the current Android context
     * @return  the suggested buffer size
     */
    public static int suggestBufferSize(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Fallback of 64 frames, used the same way as the sample-rate default when the property is
        // null or cannot be parsed.
        int result = 64;
        try {
            String bufferSize =
                    audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            result = Integer.parseInt(bufferSize);
        } catch (Exception e) {
            Log.e("TBAudioEngine", "Couldn't get buffer size, defaulting to 64: " + e.toString());
        }
        return result;
    }


    /**
     * Gets the current TBAudioEngine version
     * @return the version number in the form Major.Minor.Patch
     */
    public static String getVersion() {
        // Joins the three native parts with dots; for example 1, 4 and 2 give "1.4.2".
        return String.valueOf(TBAudioEngine_getVersionMajor()) + "." +
                String.valueOf(TBAudioEngine_getVersionMinor()) + "." +
                String.valueOf(TBAudioEngine_getVersionPatch());
    }


    /******************************** JNI Methods *****************************************/

/** @cond INTERNAL_DOC */
    static native int TBAudioEngine_init(int sampleRate, int bufferSize);
    static native void TBAudioEngine_start();
    static native void TBAudioEngine_pause();
    static native void TBAudioEngine_setListenerOrientationVectors(TBVector atFront, TBVector up);
    static native void TBAudioEngine_setListenerOrientationQuat(TBQuat orientation);
    static native void TBAudioEngine_setListenerOrientationDegrees(TBVector ypr);
    static native void TBAudioEngine_destroy();
    static native float TBAudioEngine_getSampleRate();
    static native int TBAudioEngine_getBufferSize();
    static native int TBAudioEngine_getVersionMajor();
    static native int TBAudioEngine_getVersionMinor();
    static native int TBAudioEngine_getVersionPatch();
/** @endcond */

    // Load the native library, you *won't* be able to use the SDK without it
    static {
        // Runs once, on first use of the class and before any native method is called. If the
        // library cannot be found, loading throws UnsatisfiedLinkError and the class cannot be
        // used at all.
        System.loadLibrary("TBAudioEngine");
    }
}

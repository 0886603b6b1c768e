/*
 * Reports the music stream volume as a percentage of its maximum, using the system AudioManager
 * obtained once at construction.
 */
package ch.srg.analytics;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class VolumeManager {

    private AudioManager audioManager;

    public VolumeManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Integer percentage, truncated: level 7 of maximum 15 gives 46; a zero level or maximum gives
     * 0, and a missing AudioManager gives 100 after a warning.
     */
    public int getVolume() {
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (maxVolume > 0 && currentVolumeLevel > 0) {
                return currentVolumeLevel * 100 / maxVolume;
            }
            return 0;
        }
        else {
            Log.w("SRGAnalytics", "VolumeManager will not be tracked accurately because AudioManager was not found");
            return 100;
        }
    }
}

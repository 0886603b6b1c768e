/*
 * Watches for content changes and, on each notification, reads the music stream volume. When the
 * level differs from the last one seen, it stores the new level and passes it to native code as a
 * fraction of the stream maximum. Nothing is sent while the activity's systemVolumeChanging flag
 * is set, and the flag is cleared after every notification.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

public final class VolumeObserver extends ContentObserver {

    private VideoActivityAbs  activity;
    private int lastVolume;
    private int maxVolume;
    private Context context;

    public VolumeObserver(VideoActivityAbs activity, Context context, Handler handler) {
        super(handler);
        this.activity = activity;
        this.context = context;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Takes a baseline snapshot, so the first onChange reports only a real change in level.
        lastVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange) {

        super.onChange(selfChange);

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The sign of delta only shows that the level changed, since both branches do the same
        // work. For example, level 6 of a maximum of 15 sends 0.4, and an unchanged level sends
        // nothing.
        int delta = lastVolume - currentVolume;
        float volume;
        if (delta > 0) {
            lastVolume = currentVolume;
            volume = (float) currentVolume / maxVolume;
            if (!activity.systemVolumeChanging) {
                MainJNI.nativeOnSystemVolumeChange(activity.appPtr(), volume);
                Log.e("VideoActivityAbs", "onChange: " + volume);
            }
        } else if (delta < 0) {
            lastVolume = currentVolume;
            volume = (float) currentVolume / maxVolume;
            if (!activity.systemVolumeChanging) {
                MainJNI.nativeOnSystemVolumeChange(activity.appPtr(), volume);
                Log.e("VideoActivityAbs", "onChange: " + volume);
            }
        }
        
        // The flag is reset even when nothing was sent, so setting it suppresses only the next
        // notification.
        activity.systemVolumeChanging = false;
    }

}

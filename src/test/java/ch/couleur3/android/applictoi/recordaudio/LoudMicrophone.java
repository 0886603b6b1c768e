/*
 * Replaces MediaRecorder's peak-amplitude reading with a static value, so tests choose how loud
 * the microphone seems; the value applies to every recorder until it is changed.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The microphone is a device: Robolectric's MediaRecorder stands in for it, with the peak
 * amplitude the test sets (0 to 32767).
 */
@Implements(MediaRecorder.class)
public class LoudMicrophone extends ShadowMediaRecorder {

    /**
     * Static, so it outlives a test; RecordAudioFragmentTest sets it again in setUp.
     */
    static int amplitude;

    @Implementation
    protected int getMaxAmplitude() {
        return amplitude;
    }
}

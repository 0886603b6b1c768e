/*
 * Feeds MediaSessionCallbackManager a down press and an up press of each media key, then checks
 * which Listener method each key reaches and in what order. The manager is registered on a real
 * MediaSessionCompat built on the Robolectric application, and the session is released at the end.
 */
package ch.couleur3.android.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaSessionCallbackManagerTest {

    private final List<String> calls = new ArrayList<>();

    private final MediaSessionCallbackManager.Listener listener = new MediaSessionCallbackManager.Listener() {
        @Override public void onPlayPausePressed() { calls.add("playPause"); }
        @Override public void onPlayPressed() { calls.add("play"); }
        @Override public void onPausePressed() { calls.add("pause"); }
        @Override public void onStopPressed() { calls.add("stop"); }
        @Override public void onNextPressed() { calls.add("next"); }
        @Override public void onPreviousPressed() { calls.add("previous"); }
    };

    /**
     * Wraps a KeyEvent in an ACTION_MEDIA_BUTTON intent, the form onMediaButtonEvent receives.
     */
    private static Intent button(int action, int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
    }

    @Test
    public void mediaButtonsReachTheListenerOnKeyUpOnly() {
        MediaSessionCompat session = new MediaSessionCompat(RuntimeEnvironment.getApplication(), "test");
        MediaSessionCallbackManager manager = new MediaSessionCallbackManager();
        manager.registerLister(session, listener);

        int[] keys = {KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_STOP};
        // Each key is sent as down then up, yet calls gains one entry per key. ACTION_DOWN must
        // therefore be ignored and only ACTION_UP dispatched.
        for (int key : keys) {
            manager.onMediaButtonEvent(button(KeyEvent.ACTION_DOWN, key));
            manager.onMediaButtonEvent(button(KeyEvent.ACTION_UP, key));
        }

        // HEADSETHOOK and MEDIA_PLAY_PAUSE both map to playPause. Seven entries for seven keys
        // confirm that each key fired exactly once.
        assertEquals(Arrays.asList("playPause", "playPause", "play", "pause", "next", "previous", "stop"), calls);
        session.release();
    }
}

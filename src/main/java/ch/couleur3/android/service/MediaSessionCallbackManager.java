/*
 * Turns media button intents delivered to a MediaSessionCompat into calls on a small listener
 * interface, one method per control. registerLister must be called to attach both the listener and
 * this callback to the session. Releases of known media keys go to the listener and are reported
 * as consumed; everything else is passed to the default MediaSessionCompat handling.
 */
package ch.couleur3.android.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

public class MediaSessionCallbackManager extends MediaSessionCompat.Callback {
    private Listener listener;

    public void registerLister(MediaSessionCompat mediaSession, Listener listener ) {
        // The listener is stored before the callback is attached, so no event from this
        // registration arrives while it is still null. A later call replaces the previous
        // listener.
        this.listener = listener;
        // bind MediaButtons events to MediaSessionCompat
        mediaSession.setCallback(this);
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // With no listener, no extras, or an extra that is not a KeyEvent, the intent goes to the
        // default handling unchanged.
        if(listener != null ) {
            Bundle extras = mediaButtonEvent.getExtras();
            if (extras != null) {
                Object extra = extras.get(Intent.EXTRA_KEY_EVENT);
                if (extra instanceof KeyEvent) {
                    KeyEvent ke = (KeyEvent) extra;
                    // Each press yields a down and an up event. Acting only on ACTION_UP runs each
                    // action once per press, and down events fall through to the default handling.
                    if (ke.getAction() != KeyEvent.ACTION_UP) {
                        // since all events should get to both onKeyDown and onKeyUp, only
                        // pay attention to one, even if we don't use it for now.
                    } else {
                        switch ((ke.getKeyCode())) {
                            // The headset hook button toggles the same way as the play/pause key.
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                listener.onPlayPausePressed();
                                // Returning true tells the session the event was handled, so the
                                // default handling does not act on it as well.
                                return true;

                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                listener.onPlayPressed();
                                return true;

                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                listener.onPausePressed();
                                return true;

                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                listener.onNextPressed();
                                return true;

                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                listener.onPreviousPressed();
                                return true;

                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                listener.onStopPressed();
                                return true;

                            // Other key codes, such as fast forward, are left to the default
                            // handling.
                            default:
                                break;
                        }
                    }
                }
            }
        }
        return super.onMediaButtonEvent(mediaButtonEvent);
    }

    public interface Listener {
        void onPlayPausePressed();

        void onPlayPressed();

        void onPausePressed();

        void onStopPressed();

        void onNextPressed();

        void onPreviousPressed();
    }


}

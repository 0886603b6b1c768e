package ch.couleur3.android.player;

import ch.couleur3.android.analytics.Tracker;

/**
 * The type Share message.
 */
public class ShareAudioMessage {
    /**
     * Tracker carried along with the share event for whoever handles it.
     */
    private Tracker tracker;

    /**
     * Instantiates a new Share message.
     *
     * @param tracker the tracker
     */
    public ShareAudioMessage(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Gets tracker.
     *
     * @return the tracker
     */
    public Tracker getTracker() {
        return tracker;
    }
}

/*
 * Forwards a clicked row's track to the search activity, which returns it as the picked track.
 */
package ch.couleur3.android.applictoi.manual.add;

import android.view.View;

import de.umass.lastfm.Track;

/**
 * Click target of the search result rows (item_lastfm_track): the clicked track is picked.
 */
public class TrackItemActionHandler {

    private final ApplicToiManualAddActivity activity;

    TrackItemActionHandler(ApplicToiManualAddActivity activity) {
        this.activity = activity;
    }

    /**
     * Reached only through the row layout's binding expression, hence the unused warning is
     * suppressed.
     */
    @SuppressWarnings("unused")
    public void itemClicked(Track track, View caller) {
        activity.onTrackSelected(track);
    }
}

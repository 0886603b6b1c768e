/*
 * Declares the analytics operations a delegate provides: sending hidden events, sending page views
 * with tags and any number of levels, ending tracking for a player, and reporting the start, stop
 * and completion of a media composition with its position.
 */
package ch.srg.analytics;

import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;

import java.util.Map;

public interface AnalyticsDelegate {

    void sendHiddenEvent(String eventCategory, SRGAnalytics.HiddenEventLabels hiddenEventLabels);

    void sendPageView(String title, Map<String, String> tags, String... levels);

    void fakeStopEvent(SRGMediaPlayerController mediaPlayerController);

    void onLiquidCinemaStart(MediaComposition mediaComposition);

    void onLiquidCinemaStop(MediaComposition mediaComposition, long mediaPosition);

    void onLiquidCinemaCompleted(MediaComposition mediaComposition, long mediaPosition);
}

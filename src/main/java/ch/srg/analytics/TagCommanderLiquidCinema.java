/*
 * Reports LiquidCinema playback as play, eof and stop events through
 * TagCommanderDelegate.sendData. Each event carries a fixed player version and display name, the
 * environment chosen by debugMode, and the analytics data of the media composition's main chapter,
 * or of the composition itself when the chapter has none.
 */
package ch.srg.analytics;

import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.srgmediaplayer.fragment.utils.SRGLiquidCinemaManager;

import java.util.HashMap;
import java.util.Map;

public class TagCommanderLiquidCinema implements SRGLiquidCinemaManager.LiquidCinemaTracker {

    private final static String TAG = "TCLiquidCinemaStream";

    private boolean debugMode;
    private TagCommanderDelegate analytics;

    TagCommanderLiquidCinema(boolean debugMode, TagCommanderDelegate analytics) {
        this.debugMode = debugMode;
        this.analytics = analytics;
    }

    @Override
    public void onMediaStart(final MediaComposition mediaComposition) {
        sendData("play", mediaComposition);
    }

    /**
     * Shared by start and completion; the fixed keys are put first, so a chapter or composition
     * analytics key with the same name replaces them.
     */
    private void sendData(String eventId, MediaComposition mediaComposition) {
        Map<String, String> values = new HashMap<>();
        values.put("event_id", eventId);
        values.put("media_player_version", "2.23.23");
        values.put("media_player_display", "LiquidCinemaPlayer");
        values.put("media_embedding_environment", debugMode ? "preprod" : "prod");

        Map<String, String> mediaCompositionData = getData(mediaComposition);
        if (mediaCompositionData != null) values.putAll(mediaCompositionData);

        analytics.sendData(values);
    }

    @Override
    public void onMediaCompleted(final MediaComposition mediaComposition, final long total) {
        sendData("eof", mediaComposition);
    }

    @Override
    public void onMediaStop(final MediaComposition mediaComposition, final long position) {
        // Unlike play and eof, the stop event also carries the stop position, sent as
        // media_player_duration.
        Map<String, String> values = new HashMap<>();
        values.put("event_id", "stop");
        values.put("media_player_version", "2.23.23");
        values.put("media_player_display", "LiquidCinemaPlayer");
        values.put("media_player_duration", Long.toString(position));
        values.put("media_embedding_environment", debugMode ? "preprod" : "prod");

        Map<String, String> mediaCompositionData = getData(mediaComposition);
        if (mediaCompositionData != null) values.putAll(mediaCompositionData);

        analytics.sendData(values);
    }

    /**
     * Chapter data and composition data are not merged: when the main chapter has any analytics
     * map, even an empty one, the composition's map is ignored.
     */
    public Map<String, String> getData(MediaComposition mediaComposition) {
        Chapter chapter = mediaComposition.findMainChapter();
        if (chapter.getAnalyticsData() != null) {
            return chapter.getAnalyticsData(); // Report chapter data
        }
        else {
            return mediaComposition.getAnalyticsData(); // Report media composition data
        }
    }

}

package ch.srg.analytics;

import java.util.HashMap;

public interface SRGAnalyticsLabelsProvider {

    /**
     * Callback for returning analytics data
     */
    interface GetAnalyticsCallback {

        /**
         * Gives separate label maps for comScore and TagCommander.
         */
        void onAnalyticsLoaded(HashMap<String, String> comscoreLabels,HashMap<String, String> tagCommanderLabels);

        /**
         * Called instead of onAnalyticsLoaded when no analytics data can be returned.
         */
        void onDataNotAvailable();
    }


    /**
     * Return analytics data for a media playing, this method can be called synchronously or asynchronously depending on implementation
     * @param mediaLegacyUrn Media URN
     * @param mediaCallback Callback invoked when analytics data has been retrieved.
     */
    void getAnalyticsData(String mediaLegacyUrn,  GetAnalyticsCallback mediaCallback);


    /**
     * Return analytics data for a media playing, this method can be called synchronously or asynchronously depending on implementation
     * @param chapterLegacyUrn Chapter URN
     * @param segmentLegacyUrn Segment URN
     * @param mediaCallback Callback invoked when analytics data has been retrieved.
     */
    void getSegmentAnalyticsData(String chapterLegacyUrn, String segmentLegacyUrn, GetAnalyticsCallback mediaCallback);
}

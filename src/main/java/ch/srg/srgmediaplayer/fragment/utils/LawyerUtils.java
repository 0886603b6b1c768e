/*
 * Maps a blocking reason code to a localized user message by running a chain of BlockingReason
 * checks and returning the string for the first one that matches.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.content.Context;

import ch.srg.dataProvider.integrationlayer.model.BlockingReason;
import ch.srg.srgmediaplayer.fragment.R;

/**
 * Messages telling the user why a content is blocked.
 */
public class LawyerUtils {

    private LawyerUtils() {
    }

    public static String getBlockingReason(String reason, Context context) {
        // Order matters, since the first check that accepts the reason decides the message; both
        // age ratings share one message, and any reason no check accepts gets the unknown-reason
        // message.
        int message;
        if (BlockingReason.isGeoBlock(reason)) {
            message = R.string.BLOCKING_REASON_GEOBLOCK;
        } else if (BlockingReason.isLegal(reason)) {
            message = R.string.BLOCKING_REASON_LEGAL;
        } else if (BlockingReason.isCommercial(reason)) {
            message = R.string.BLOCKING_REASON_COMMERCIAL;
        } else if (BlockingReason.isAgeRating12(reason) || BlockingReason.isAgeRating18(reason)) {
            message = R.string.BLOCKING_REASON_AGE_RATING;
        } else if (BlockingReason.isStartDate(reason)) {
            message = R.string.BLOCKING_REASON_STARTDATE;
        } else if (BlockingReason.isEndDate(reason)) {
            message = R.string.BLOCKING_REASON_ENDDATE;
        } else {
            message = R.string.BLOCKING_REASON_UNKNOWN;
        }
        return context.getString(message);
    }
}

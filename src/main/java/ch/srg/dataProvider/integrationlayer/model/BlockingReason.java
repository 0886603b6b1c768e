/*
 * Interprets the block reason strings and validity timestamps attached to media, segments and
 * chapters. The single-reason checks compare a string with one named constant, while isBlocked
 * treats any non-empty reason as blocking, whatever its value. Segment and chapter checks combine
 * the reason with the validity window measured against the current clock.
 */
package ch.srg.dataProvider.integrationlayer.model;

import android.text.TextUtils;

import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Segment;

public class BlockingReason {
    public static final String STARTDATE = "STARTDATE";
    public static final String ENDDATE = "ENDDATE";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String GEOBLOCK = "GEOBLOCK";
    public static final String LEGAL = "LEGAL";
    public static final String COMMERCIAL = "COMMERCIAL";
    public static final String AGERATING18 = "AGERATING18";
    public static final String AGERATING12 = "AGERATING12";

    public static boolean isStartDate(String blockReason) {
        return TextUtils.equals(blockReason, STARTDATE);
    }

    public static boolean isEndDate(String blockReason) {
        return TextUtils.equals(blockReason, ENDDATE);
    }

    public static boolean isGeoBlock(String blockReason) {
        return TextUtils.equals(blockReason, GEOBLOCK);
    }

    public static boolean isLegal(String blockReason) {
        return TextUtils.equals(blockReason, LEGAL);
    }

    public static boolean isCommercial(String blockReason) {
        return TextUtils.equals(blockReason, COMMERCIAL);
    }

    public static boolean isAgeRating18(String blockReason) {
        return TextUtils.equals(blockReason, AGERATING18);
    }

    public static boolean isAgeRating12(String blockReason) {
        return TextUtils.equals(blockReason, AGERATING12);
    }

    public static boolean isUnknown(String blockReason) {
        return TextUtils.equals(blockReason, UNKNOWN);
    }

    /**
     * A null reason means not blocked. Any other value counts as permanent unless it is STARTDATE
     * or ENDDATE, including an empty string or a value outside the constants.
     */
    public static boolean isPermanentlyBlocked(String blockReason) {
        return blockReason != null && !isStartDate(blockReason) && !isEndDate(blockReason);
    }

    public static boolean isNotBlocked(String blockReason) {
        return !isBlocked(blockReason);
    }

    /**
     * Both null and the empty string count as not blocked.
     */
    public static boolean isBlocked(String blockReason) {
        return !TextUtils.isEmpty(blockReason);
    }

    /**
     * This is true only while now is strictly before the start: with a start of 1000, now 999 is
     * blocked but now 1000 is not. A null start never blocks.
     */
    public static boolean isBlockedValidFromTime(long nowTimeStamp, Long blockedValidFrom) {
        return blockedValidFrom != null && blockedValidFrom > nowTimeStamp;
    }

    /**
     * This is true only once now is strictly past the end, so now equal to the end is still
     * allowed. A null end never blocks.
     */
    public static boolean isBlockValidToTime(long nowTimeStamp, Long blockedValidTo) {
        return blockedValidTo != null && nowTimeStamp > blockedValidTo;
    }

    public static boolean isTimeBlocked(long nowTimeStamp, Long blockedValidFrom, Long blockedValidTo) {
        return isBlockedValidFromTime(nowTimeStamp, blockedValidFrom) || isBlockValidToTime(nowTimeStamp, blockedValidTo) ;
    }

    public static boolean isChapterBlocked(Chapter chapter) {
        return isSegmentBlocked(chapter);
    }

    /**
     * Now comes from System.currentTimeMillis, so the parsed validity times are compared as epoch
     * milliseconds. Either the time window or any non-empty reason blocks the segment.
     */
    public static boolean isSegmentBlocked(Segment segment) {
        long nowTimeStamp = System.currentTimeMillis();
        Long blockedValidTo = segment.getParsedValidToTime();
        Long blockedValidFrom = segment.getParsedValidFromTime();
        return isTimeBlocked(nowTimeStamp, blockedValidFrom, blockedValidTo) || isBlocked(segment.getBlockReason());
    }

    public static boolean doesChapterHaveBlockedSegment(Chapter chapter) {
        for (Segment segment : chapter.getSegmentList()) {
            if (isSegmentBlocked(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This returns true at the first chapter whose fullLengthUrn equals urn and is itself blocked.
     * A null urn matches only chapters whose fullLengthUrn is also null.
     */
    public static boolean isRelatedChapterBlocked(MediaComposition showMediaComposition, String urn) {
        for (Chapter chapter : showMediaComposition.getChapterList()) {
            if (TextUtils.equals(chapter.fullLengthUrn, urn)) {
                if (isChapterBlocked(chapter)) {
                    return true;
                }
            }
        }
        return false;
    }
}

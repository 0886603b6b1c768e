/*
 * Turns millisecond timestamps and durations into short display strings: how long ago a past
 * instant was, how long remains until an end instant, and minute or hour durations. Both relative
 * methods split the two instants into local Julian day, hour, minute and second with one reused
 * Time object. They then pick a branch by the largest field that differs. Most wording comes from
 * string, plural and integer resources, while a few fixed literal strings are returned directly.
 * Every method is static and reads the clock itself.
 */
package ch.couleur3.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Time;

import ch.couleur3.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MultiDateFormatter {
    private static SimpleDateFormat sdfMS = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private static SimpleDateFormat sdfHMS = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Format a date to a String, relative to the current time.
     *
     * @param context The Context
     * @param time    The time in millisecond
     * @return String with all this datetime format
     */
    public static String formatRelativeDateTime(final Context context, final Long time) {
        return formatRelativeDateTime(context.getResources(), time);
    }

    /**
     * Branches in order: future, under a minute, same local day, previous day, within the resource
     * week limit, then older. The future and week results capitalise their first character with
     * substring, so those patterns must format to a non-empty string.
     */
    public static String formatRelativeDateTime(final Resources resources, final Long time) {
        long now = System.currentTimeMillis();

        // A future time skips the relative wording and is formatted with the datetime_future
        // pattern, in the default locale and time zone.
        if (time > now) {
            SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.datetime_future));
            String dateFormat = sdf.format(time);
            return dateFormat.substring(0, 1).toUpperCase() + dateFormat.substring(1);
        }

        Time t = new Time();
        t.set(time);
        // t.gmtoff is filled by the preceding set(), so the Julian day is counted in local time at
        // that instant rather than in UTC.
        int julianDayLast = Time.getJulianDay(time, t.gmtoff);
        int lastHour = t.hour;
        int lastMinute = t.minute;
        int lastSecond = t.second;
        // The same Time object is reused, so the past instant's fields must be copied out before
        // this call overwrites them.
        t.set(now);
        int julianDayNow = Time.getJulianDay(now, t.gmtoff);
        int nowHour = t.hour;
        int nowMinute = t.minute;
        int nowSecond = t.second;

        // Under one minute, the seconds come straight from the millisecond gap, e.g. 42500 ms
        // gives 42, whatever the calendar fields say.
        if (now - time < 60000) {

            int nowLess = (int) ((now - time) / 1000);
            return resources.getQuantityString(R.plurals.datetime_seconds_ago, nowLess, nowLess);

        } else if (julianDayLast == julianDayNow) {

            if (lastHour == nowHour) {
                if (lastMinute == nowMinute) {
                    int nowLess = (nowSecond - lastSecond);
                    return resources.getQuantityString(R.plurals.datetime_seconds_ago, nowLess, nowLess);
                } else {
                    // Seconds are ignored here, so 10:05:50 to 10:07:10 gives 2 minutes although
                    // 80 seconds passed.
                    int min = nowMinute - lastMinute;
                    return resources.getQuantityString(R.plurals.datetime_minutes_ago, min, min);
                }
            } else {
                // Minutes since midnight for each instant, e.g. 10:10 and 11:25 give 610 and 685,
                // a difference of 75.
                int minutes = (nowHour * 60 + nowMinute) - (lastHour * 60 + lastMinute);
                // An hour boundary crossed with fewer than 60 real minutes, e.g. 10:50 to 11:05,
                // gives 60 - 50 + 5 = 15 minutes.
                if (nowHour - lastHour ==
                        1 && nowMinute - lastMinute < 0) {
                    // still see minutes, not hours
                    int min = 60 - lastMinute + nowMinute;
                    return resources.getQuantityString(R.plurals.datetime_minutes_ago, min, min);
                } else if (minutes < 120) {
                    // Between 60 and 119 minutes, minutes becomes the remainder past one hour,
                    // e.g. 75 gives 15, passed with quantity 1.
                    if (minutes >= 60) {
                        minutes -= 60;
                        int quantity = R.plurals.datetime_minutes_inf_10;
                        // At 65 minutes the remainder is 5 and the under-ten plural is used. At 80
                        // minutes the remainder is 20 and the hours plural is used instead.
                        if (minutes < 10) {
                            quantity = R.plurals.datetime_minutes_inf_10;
                        } else {
                            quantity = R.plurals.datetime_hours_ago;
                        }
                        return resources.getQuantityString(quantity, 1, minutes);
                    } else {
                        return resources.getQuantityString(R.plurals.datetime_hours_ago, 0, minutes);
                    }
                } else {
                    // Two or more hours earlier on the same day, the past hour and minute are
                    // passed to the today format.
                    return resources.getString(R.string.datetime_today_at, lastHour, lastMinute);
                }
            }
        } else if (julianDayLast == julianDayNow - 1) {

            // Any time on the previous local calendar day lands here however few hours passed,
            // e.g. 23:50 yesterday seen at 00:05 today.
            return resources.getString(R.string.datetime_yesterday_at, lastHour, lastMinute);

        } else if (julianDayLast > julianDayNow - resources.getInteger(R.integer.datetime_thisweek_maxday)) { // same week

            // With a limit of 7 this accepts days 2 to 6 back, since days 0 and 1 were handled
            // above.
            SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.datetime_thisweek_dateformat));
            String dateFormat = sdf.format(time);
            return dateFormat.substring(0, 1).toUpperCase() + dateFormat.substring(1);

        } else {

            // Anything older uses the datetime_oldest pattern without capitalising.
            SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.datetime_oldest));
            return sdf.format(time);
        }
    }

    /**
     * duration is an absolute end time in ms, not a length; 0 means it never expires and returns
     * the more-than-a-year text directly.
     */
    public static String formatRemaining(final Context context, final Long duration) {
        Resources resources = context.getResources();
        final long now = System.currentTimeMillis();
        Long validity = duration;
        // duration is a Long, so this comparison unboxes it, and a null value throws
        // NullPointerException.
        if(duration == 0) {
            // jamais
            return "plus d'un an";
        }
        // An end time equal to now is not expired and falls through to the same-day branch, which
        // then reports 0 seconds.
        if (validity < now) {
            // passé
            return "expiré";
        }

        Time t = new Time();
        t.set(validity);
        int julianDayLast = Time.getJulianDay(validity, t.gmtoff);
        int lastHour = t.hour;
        int lastMinute = t.minute;
        int lastSecond = t.second;
        t.set(now);
        int julianDayNow = Time.getJulianDay(now, t.gmtoff);
        int nowHour = t.hour;
        int nowMinute = t.minute;
        int nowSecond = t.second;

        // On the same local day the largest differing field picks the unit, e.g. now 14:20 and end
        // 14:45 gives 25 minutes.
        if (julianDayLast == julianDayNow) {
            if (lastHour == nowHour) {
                if (lastMinute == nowMinute) {
                    int nowLess = (lastSecond - nowSecond);
                    return resources.getQuantityString(R.plurals.datetime_seconds_future, nowLess, nowLess);
                } else {
                    int min = lastMinute - nowMinute;
                    return resources.getQuantityString(R.plurals.datetime_minutes_future, min, min);
                }
            } else {
                // Only the hour fields are subtracted, so now 14:50 and end 15:10 reports 1 hour.
                int hours = (lastHour) - (nowHour);
                return resources.getQuantityString(R.plurals.datetime_hours_future, hours, hours);
            }
        } else if (julianDayLast < julianDayNow + 10) { // julian in future
            int days = julianDayLast - julianDayNow;
            return resources.getQuantityString(R.plurals.datetime_days_future, days, days);
        } else if (julianDayLast < julianDayNow + 35) { // julian in future
            // Days 10 to 34 are shown in whole weeks by integer division, e.g. 20 days gives 2.
            int weeks = (julianDayLast - julianDayNow) / 7;
            return resources.getQuantityString(R.plurals.datetime_weeks_future, weeks, weeks);
        } else if (julianDayLast < julianDayNow + 365) { // julian in future
            // Days 35 to 364 are divided by 31, e.g. 100 days gives 3.
            int months = (julianDayLast - julianDayNow) / 31;
            return resources.getQuantityString(R.plurals.datetime_months_future, months, months);
        } else {
            // more than a year ahead
            return "plus d'un an";
        }
    }

    /**
     * Treats the duration as an instant, subtracts the device's raw offset and renders it in
     * GMT+1. With a device at +1 hour the two cancel, e.g. 90000 gives 01:30. Whole hours are not
     * shown.
     */
    public static String getSimpleDuration(long duration) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());

        sdf.setTimeZone(TimeZone.getTimeZone("GMT+1"));
        return (sdf.format(new Date(duration - TimeZone.getDefault().getRawOffset())));
    }

    /**
     * @param duration Duration in ms
     * @return String with minutes and seconds, or hours and minutes
     */
    public static String getDuration(long duration) {
        // Under an hour, 125000 gives min 2 and sec 5, so 2min5, while 45000 gives 45s.
        if (duration < 60 * 60 * 1000) {
            int min = (int) duration / (60 * 1000);
            int sec = (int) (duration - min * (1000 * 60)) / 1000;
            if(min <= 0) {
                return sec + "s";
            } else {
                return min + "min" + sec;
            }
        } else {
            // From one hour up, seconds are dropped, e.g. 5400000 gives 1h30. The cast applies to
            // duration before dividing, so duration must fit in an int, about 596 hours.
            int hour = (int) duration / (60 * 60 * 1000);
            int min = (int) (duration - hour * (1000 * 60 * 60)) / (1000 * 60);
            if(hour <= 0) {
                return min + "min";
            } else {
                return hour + "h" + min;
            }
        }
    }
}

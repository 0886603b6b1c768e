/*
 * Turns a millisecond value into text in a style chosen once at construction; the duration styles
 * first split the value into whole hours, minutes and seconds.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for the player. Styles: 6 a duration ("02:05", "1:02:05"), 9 and 16 a time of
 * day ("14:05"), 13 a remaining time with days ("2d 03:04:05"), 14 a spoken duration
 * ("1 h 2 min 5 s").
 */
public class DateFormatter {
    private final int style;

    public DateFormatter(Context context, int style) {
        this.style = style;
    }

    public String format(long ms) {
        // Negative values count as 0 and the part below a second is dropped: 3,725,999 ms gives
        // 3725 s, so h=1, m=2, s=5.
        long seconds = Math.max(0, ms) / 1000;
        long h = seconds / 3600;
        long m = (seconds / 60) % 60;
        long s = seconds % 60;
        switch (style) {
            case 9:
            case 16:
                return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ms));
            case 13:
                // 183,845 s gives h=51, so 2 days and "2d 03:04:05"; under a day the prefix is
                // left out.
                long days = h / 24;
                String time = String.format(Locale.US, "%02d:%02d:%02d", h % 24, m, s);
                return days > 0 ? days + "d " + time : time;
            case 14:
                StringBuilder spoken = new StringBuilder();
                if (h > 0) spoken.append(h).append(" h ");
                // Minutes show whenever hours do, even at 0: 3605 s gives "1 h 0 min 5 s", and 5 s
                // gives "5 s".
                if (h > 0 || m > 0) spoken.append(m).append(" min ");
                return spoken.append(s).append(" s").toString();
            case 6:
            default:
                return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
        }
    }
}

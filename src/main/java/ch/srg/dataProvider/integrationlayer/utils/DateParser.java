/*
 * Turns date strings into epoch milliseconds by trying each pattern of the chosen mode in turn and
 * returning the first one that parses. The mode is fixed in the constructor; each attempt uses a
 * fresh SimpleDateFormat in the US locale, so digits and separators read the same on every device.
 */
package ch.srg.dataProvider.integrationlayer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Parses the dates the integration layer sends into milliseconds since the epoch.
 * Mode DATE reads "2016-05-02", mode DATE_TIME reads ISO 8601 times such as
 * "2016-05-02T14:56:00+02:00" or "2016-05-02T14:56:00+0200", the form the app's own parsers read (with or
 * without milliseconds).
 */
public class DateParser {
    public static final int DATE = 0;
    public static final int DATE_TIME = 1;

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd"};
    /**
     * XXX reads offsets such as +02:00 or Z and Z reads +0200; each form comes with and without
     * .SSS, so "2016-05-02T14:56:00.123+02:00" fails the first pattern at the dot and matches the
     * second.
     */
    private static final String[] DATE_TIME_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"};

    private final String[] patterns;

    public DateParser(int mode) {
        // Any mode other than DATE, not only DATE_TIME, selects the date-time patterns.
        patterns = mode == DATE ? DATE_PATTERNS : DATE_TIME_PATTERNS;
    }

    /**
     * Returns 0 when the text matches none of the mode's patterns.
     */
    public long parseTime(String text) {
        for (String pattern : patterns) {
            try {
                // A new formatter per attempt because SimpleDateFormat keeps state while parsing.
                // In DATE mode there is no offset, so the date is read as midnight in the default
                // time zone; parse also accepts trailing text after a match.
                return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        // 0 is also the epoch itself, so a failure and a genuine 1970-01-01T00:00:00Z look the
        // same to callers.
        return 0;
    }
}

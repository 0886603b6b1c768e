/*
 * Turns free text into lower-case dash-separated slugs and joins navigation levels into dotted
 * categories; getPageId puts the category before the title's slug, so levels {"App"} with the
 * title "Mon Émission" give "app.mon-emission".
 */
package ch.srg.analytics;

import android.text.TextUtils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Builds page ids and categories from page titles and navigation levels: "Mon Émission" gives
 * "mon-emission", levels {"App", "Émissions"} give the category "app.emissions".
 */
public class SRGPageId {
    /**
     * Returned when no level yields a non-empty slug, which includes a null or empty levels array.
     */
    private static final String DEFAULT_CATEGORY = "app";

    private SRGPageId() {
    }

    /**
     * Trims the title and folds its runs of white space into one space.
     */
    public static String normalizeTitle(String title) {
        // A null title stays null here, whereas normalize turns null into an empty string.
        return title == null ? null : title.trim().replaceAll("\\s+", " ");
    }

    /**
     * Lower case, accents dropped, every run of other characters than letters and digits turned
     * into one "-", none at either end.
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // NFD splits an accented letter into its base letter and combining marks, and removing
        // \p{M} drops the marks, so "É" becomes "E" before lower-casing.
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // The root locale keeps lower-casing independent of the device language; the last replace
        // strips a leading or trailing dash, so "  Hello, World! " gives "hello-world".
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /**
     * The normalized non-empty levels joined with "."; "app" when there is none.
     */
    public static Object getCategory(String[] levels) {
        StringBuilder category = new StringBuilder();
        if (levels != null) {
            for (String level : levels) {
                String normalized = normalize(level);
                // Levels made only of punctuation or marks normalize to an empty string and are
                // skipped, so {"App", "?", "News"} gives "app.news".
                if (!TextUtils.isEmpty(normalized)) {
                    if (category.length() > 0) {
                        category.append('.');
                    }
                    category.append(normalized);
                }
            }
        }
        return category.length() > 0 ? category.toString() : DEFAULT_CATEGORY;
    }

    public static String getPageId(String title, String[] levels) {
        // The title slug can be empty: a null title with null levels gives "app.".
        return getCategory(levels) + "." + normalize(title);
    }
}

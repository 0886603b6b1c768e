/*
 * Strips HTML markup from a string into plain text, using the API 24 overload where available, and
 * turns null into an empty string.
 */
package ch.couleur3.android.utils;

import android.os.Build;
import android.text.Html;

public class StringUtils {

    public static String safeText(String text) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String parsedTxt = text != null ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString() : "";
            return parsedTxt;
        } else {
            String parsedTxt = text != null ? Html.fromHtml(text).toString() : "";
            return parsedTxt;
        }
    }
}

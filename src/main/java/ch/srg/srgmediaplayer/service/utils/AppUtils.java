/*
 * Small helpers that read the display density and the application label from a Context.
 */
package ch.srg.srgmediaplayer.service.utils;

import android.content.Context;

public class AppUtils {
    /**
     * Converts a size in density-independent pixels to screen pixels.
     */
    public static float convertDpToPixel(Context context, int dp) {
        // At density 2.0, 8 dp gives 16 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The application's label as the launcher shows it.
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

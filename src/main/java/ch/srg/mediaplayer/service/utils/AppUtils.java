/*
 * Multiplies dp by the display density and rounds; for example, 10 dp at density 2.75 gives 28 px.
 */
package ch.srg.mediaplayer.service.utils;

import android.content.Context;

public class AppUtils {
    /**
     * Converts a size in density-independent pixels to whole screen pixels.
     */
    public static int convertDpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

/*
 * Works out an image width from the display and a size class, then appends it to the url as a
 * width query parameter.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Asks the image service for a width that fits the screen: size class 0 is a small image
 * (thumbnails, notification icons), 1 a medium one, 2 a large one (the player's placeholder).
 */
public class LetterBoxUrlDecorator {
    private static final float[] SCREEN_FRACTION = {0.25f, 0.5f, 1f};

    private final int screenWidth;

    public LetterBoxUrlDecorator(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the longer side makes the width the same in portrait and landscape: 1080 by 1920
        // gives 1920.
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * @return the url with the width for the size class, the url itself when empty.
     */
    public String getUrl(String url, int sizeClass) {
        // Out-of-range classes are clamped, so -1 counts as 0 and 5 as 2; with 1920, class 1 asks
        // for 960.
        int index = Math.max(0, Math.min(sizeClass, SCREEN_FRACTION.length - 1));
        // At least 1 pixel is requested, even on a tiny display.
        return decorate(url, Math.max(1, (int) (screenWidth * SCREEN_FRACTION[index])));
    }

    static String decorate(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("width", String.valueOf(width)).build().toString();
    }
}

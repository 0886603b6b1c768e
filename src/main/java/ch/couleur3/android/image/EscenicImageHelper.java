package ch.couleur3.android.image;

import android.util.DisplayMetrics;

import ch.couleur3.android.C3Application;

/**
 * Snaps requested sizes to a small set of ratios and widths, so the server sees few distinct image
 * sizes.
 */
public class EscenicImageHelper {
	// Query parameter for width "w"
	// Query parameter for height "h"

	// Steps at which we will match the ratios
	public static final float ESCENIC_RATIO_16_9 = 16f / 9f;
	public static final float ESCENIC_RATIO_PROMO = 5f / 2f;
	public static final float ESCENIC_RATIO_BANNER = 199f / 62f;
    public static final float ESCENIC_RATIO_3_2 = 3f / 2f;
	public static final float ESCENIC_RATIO_4_3 = 4f / 3f;
    public static final float ESCENIC_RATIO_VIGNETTE = 1f;
	public static final float ESCENIC_RATIO_PORTRAIT = 5f / 7f;
	public static final float ESCENIC_RATIOS[] = { ESCENIC_RATIO_16_9, ESCENIC_RATIO_PROMO, ESCENIC_RATIO_BANNER, ESCENIC_RATIO_3_2, ESCENIC_RATIO_4_3, ESCENIC_RATIO_VIGNETTE, ESCENIC_RATIO_PORTRAIT};


    // Steps at which we will match the width
	private static final int ESCENIC_WIDTH_STEPS[][] = { {320, 420}, { 640, 740 }, { 960, 1040 }, { 1200, Integer.MAX_VALUE }};
	private static final int ESCENIC_WIDTH_STEPS_LOW_BANDWIDTH[][] = { {320, 470}, { 640, 780 }, { 960, Integer.MAX_VALUE }};

	/**
	 * If ration matches our patterns, set it to the matched pattern
	 *
	 * @param ratio
	 *            the ration before mapping
	 * @return the matched ratio
	 */
	public static float matchingRatio(final float ratio) {
		// Returns the nearest listed ratio; on a tie the earlier entry in ESCENIC_RATIOS wins
		// because the comparison is strict.
		float matchingRatio = ratio;
		float delta = Float.MAX_VALUE;
		for (final float pattern : ESCENIC_RATIOS) {
			final float currentDelta = Math.abs(ratio - pattern);
			if (currentDelta < delta) {
				delta = currentDelta;
				matchingRatio = pattern;
			}
		}
		return matchingRatio;
	}

	/**
	 * If width matches our patterns, set it to the matched pattern
	 *
	 * @param width
	 *            the width before mapping
	 * @return the matched width
	 */
	public static int matchingWidth(final int width) {
		// A width above every upper bound is returned unchanged.
		int matchingWidth = width;
		int[][] steps;
		if (C3Application.isNetworkHighBandwith())
			steps = ESCENIC_WIDTH_STEPS;
		else
			steps = ESCENIC_WIDTH_STEPS_LOW_BANDWIDTH;

		// Walks from the widest step down and keeps the lowest step whose upper bound still covers
		// the width; 700 on high bandwidth gives 640, 300 gives 320.
		for (int i = steps.length - 1; i >= 0; i--) {
			if (width <= steps[i][1])
				matchingWidth = steps[i][0];
			else
				break;
		}
		return matchingWidth;
	}
	public static float getBestPresentationRatioForContext(DisplayMetrics displayMetrics) {
        try {
            // A zero height gives infinity or NaN rather than an exception; infinity falls through
            // to the banner ratio.
            float proportion = (float)displayMetrics.widthPixels / (float)displayMetrics.heightPixels;
            if (proportion < 1) {
                return ESCENIC_RATIO_16_9;
            }
            if (proportion < 1.5) {
                return ESCENIC_RATIO_PROMO;
            }
            return ESCENIC_RATIO_BANNER;
        } catch (Exception e) {
            return ESCENIC_RATIO_16_9;
        }
    }
}

/*
 * Internal projection codes 1 to 5; their numbering differs from LiquidCinemaConst, where 3 and 4
 * mean 360 and flat top-bottom.
 */
package com.obvirio.liquidcinemasdk;

/**
 * Int constants for projection types. VIDEO_FLAT turns pinch zoom off in ZoomGestureListener.
 */
final class VideoProjection {

    public static final int VIDEO_360 = 1;
    public static final int VIDEO_FLAT = 2;
    public static final int VIDEO_3DFLAT = 3;
    public static final int VIDEO_3D360TB = 4;
    public static final int VIDEO_3D360SBS = 5;

    private static final int[] VALUES = { VIDEO_360, VIDEO_FLAT, VIDEO_3DFLAT, VIDEO_3D360TB, VIDEO_3D360SBS };

    protected VideoProjection() {}

}

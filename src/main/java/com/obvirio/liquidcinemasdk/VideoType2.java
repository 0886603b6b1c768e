/*
 * Integer codes 1 to 4 for VIDEO_360, VIDEO_FLAT, VIDEO_3D360TB and VIDEO_FLAT_TB, assigned in a
 * static block and also kept in that order in a private array.
 */
package com.obvirio.liquidcinemasdk;

public final class VideoType2 {
    public static final int VIDEO_360;
    public static final int VIDEO_FLAT;
    public static final int VIDEO_3D360TB;
    public static final int VIDEO_FLAT_TB;
    private static final int[] VALUES;

    protected VideoType2() {
    }

    static {
        VIDEO_360 = 1;
        VIDEO_FLAT = 2;
        VIDEO_3D360TB = 3;
        VIDEO_FLAT_TB = 4;
        VALUES = new int[]{VIDEO_360, VIDEO_FLAT, VIDEO_3D360TB, VIDEO_FLAT_TB};
    }
}

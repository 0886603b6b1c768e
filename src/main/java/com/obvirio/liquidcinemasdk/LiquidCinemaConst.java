/*
 * Public projection layout codes 1 to 4, set in the static initializer so each final field is
 * assigned exactly once.
 */
package com.obvirio.liquidcinemasdk;

/**
 * Integer constants for video layouts, numbered 1 to 4 in declaration order.
 */
public final class LiquidCinemaConst {
    public static final int LC_VIDEO_PROJECTION_TYPE_360;
    public static final int LC_VIDEO_PROJECTION_TYPE_FLAT;
    public static final int LC_VIDEO_PROJECTION_TYPE_360_TB;
    public static final int LC_VIDEO_PROJECTION_TYPE_FLAT_TB;
    private static final int[] VALUES;

    protected LiquidCinemaConst() {
    }

    static {
        // These numbers differ from VideoProjection, where 3 and 4 mean 3D flat and 3D 360
        // top-bottom, so a code from one set does not name the same layout in the other.
        LC_VIDEO_PROJECTION_TYPE_360 = 1;
        LC_VIDEO_PROJECTION_TYPE_FLAT = 2;
        LC_VIDEO_PROJECTION_TYPE_360_TB = 3;
        LC_VIDEO_PROJECTION_TYPE_FLAT_TB = 4;
        // VALUES lists the constants in the same order as their numbers.
        VALUES = new int[]{LC_VIDEO_PROJECTION_TYPE_360, LC_VIDEO_PROJECTION_TYPE_FLAT, LC_VIDEO_PROJECTION_TYPE_360_TB, LC_VIDEO_PROJECTION_TYPE_FLAT_TB};
    }
}

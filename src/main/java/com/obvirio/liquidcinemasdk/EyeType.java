/*
 * Integer codes for the monocular, left and right eye, numbered from one.
 */
package com.obvirio.liquidcinemasdk;

final class EyeType {

    public static final int MONOCULAR = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    private static final int[] VALUES = { MONOCULAR, LEFT, RIGHT };

    protected EyeType() {}

}

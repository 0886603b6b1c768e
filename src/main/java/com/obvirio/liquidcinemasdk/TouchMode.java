/*
 * Integer codes for the touch state: none, drag, zoom and force.
 */
package com.obvirio.liquidcinemasdk;

final class TouchMode {

    public static final int DRAG = 2;
    public static final int NONE = 1;
    public static final int ZOOM = 3;
    public static final int FORCE = 4;

    private static final int[] VALUES = { NONE, DRAG, ZOOM, FORCE };

    protected TouchMode() {}

}

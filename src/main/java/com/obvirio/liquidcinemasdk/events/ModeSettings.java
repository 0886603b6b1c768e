/*
 * Bundles one mode with its scale, offset, snap and lock settings; the constructor sets all five
 * fields, which stay public and mutable.
 */
package com.obvirio.liquidcinemasdk.events;

public final class ModeSettings {

    /**
     * Values for mode; the constructor accepts any int.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_CURRENT = 1;
    public static final int MODE_CUSTOM = 2;

    public int mode;
    public float scale;
    public float offset;
    public boolean isSnap;
    public boolean isLocked;

    public ModeSettings(int mode, float scale, float offset, boolean isSnap, boolean isLocked) {
        this.mode = mode;
        this.scale = scale;
        this.offset = offset;
        this.isSnap = isSnap;
        this.isLocked = isLocked;
    }
}

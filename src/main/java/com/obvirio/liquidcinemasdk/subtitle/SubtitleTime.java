/*
 * Wraps one mutable millisecond value, constructed only within this package.
 */
package com.obvirio.liquidcinemasdk.subtitle;

/**
 * A point in a subtitle file, in milliseconds.
 */
final public class SubtitleTime {
    public int time;

    SubtitleTime(int time) {
        this.time = time;
    }
}

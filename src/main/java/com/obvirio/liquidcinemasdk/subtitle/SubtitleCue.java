/*
 * One cue: start and end times, with text empty by default.
 */
package com.obvirio.liquidcinemasdk.subtitle;

final public class SubtitleCue {
    public SubtitleTime start;
    public SubtitleTime end;
    public String text = "";

    public SubtitleCue() {
    }
}

/*
 * A plain record; frames divided by Fps give seconds, e.g. 90 frames at 30 Fps is 3 s.
 */
package com.obvirio.liquidcinemasdk.events;

/**
 * One subtitle line handed to the renderer; times are in frames at Fps.
 */
public class SubtitleItem {
    public int Index;
    public int StartTime;
    public int EndTime;
    public float Fps;
    public String Text;
}

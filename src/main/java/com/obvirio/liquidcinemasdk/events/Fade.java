/*
 * A mutable record with no behaviour; colours are kept as strings and intensities as floats, so
 * any parsing or range checks belong to the code that reads them.
 */
package com.obvirio.liquidcinemasdk.events;

/**
 * One fade event of a scene (a colour fade between two intensities); filled by the metadata parser.
 */
public class Fade {
    public int Id;
    public String Uuid;
    public int StartTime;
    public int EndTime;
    public float StartIntensity;
    public float EndIntensity;
    public boolean isEnabled;
    public boolean isTrigger;
    public boolean isOnTimeline;
    public int Type;
    public String StartColour;
    public String EndColour;
    public String Platform;
    public String EventName;
}

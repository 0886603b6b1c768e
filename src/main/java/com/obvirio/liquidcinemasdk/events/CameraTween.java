/*
 * Plain data record for one camera tween: public fields only, with Java defaults, and nothing here
 * ties StartTime to EndTime.
 */
package com.obvirio.liquidcinemasdk.events;

public class CameraTween {
    public int Id;
    public String Uuid;
    public String EventName;

    public int CurveType;
    public int StartTime;
    public int EndTime;
    public float hRot;
    public float vRot;
    public boolean isTrigger;
    public boolean isOnTimeline;
    public boolean isForced;
    public boolean isEnabled;

    public String Platform;
}

/*
 * A public-field record with no behaviour. Because the renderer reads fields by name, renaming or
 * retyping one breaks that lookup even though Java still compiles. Nothing checks ranges here.
 */
package com.obvirio.liquidcinemasdk.events;

/**
 * One interactive hotspot of a scene; the metadata parser fills it and the renderer reads its fields by name.
 */
public class HitBox {
    public int Id;
    public String Uuid;
    public int StartTime;
    public int EndTime;
    public float hRot;
    public float vRot;
    public float zPos;
    public float ScaleX;
    public float ScaleY;
    public int EventDelay;
    public int TriggerDelay;
    public int TriggerDuration;
    public float LookAwayDuration;
    public int TriggerCount;
    public boolean isEnabled;
    public int Type;
    public String Platform;
    public int InteractiveType;
    public int TriggerType;
    public String ActionId;
    public String TriggerId;
    public String EventName;
}

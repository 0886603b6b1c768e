/*
 * A public-field record without logic; it mirrors BackButtonBehaviour's timing and rotation fields
 * but has no Type or BranchId, so it carries no branch to jump to.
 */
package com.obvirio.liquidcinemasdk.events;

/**
 * Where playback returns to (TargetTime, camera angles) when a branch is left during a time span.
 */
public class ReturnBehaviour {
    public int Id;
    public String Uuid;
    public int StartTime;
    public int EndTime;
    public int TargetTime;
    public float hRot;
    public float vRot;
    public int FPMode;
    public boolean isForceHRot;
    public boolean isForceVRot;
    public boolean isEnabled;
    public String Platform;
    public String EventName;
}

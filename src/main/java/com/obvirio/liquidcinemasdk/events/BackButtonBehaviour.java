/*
 * A mutable public-field record with no logic of its own, so every rule about its values lives in
 * the code that fills and reads it. It shares ReturnBehaviour's timing and rotation fields.
 */
package com.obvirio.liquidcinemasdk.events;

/**
 * What the back button does during a time span: Type 1 jumps to BranchId, Type 2 returns; TargetTime in frames.
 */
public class BackButtonBehaviour {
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
    public int Type;
    public String BranchId;
}

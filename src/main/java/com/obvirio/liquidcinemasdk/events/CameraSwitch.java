/*
 * Plain data record for one camera switch: public mutable fields only, with no constructor, checks
 * or methods, so each field holds Java's default (zero, false or null) until assigned.
 */
package com.obvirio.liquidcinemasdk.events;

public class CameraSwitch {
    public int Id;
    public String Uuid;
    public String EventName;

    public int Type;
    public float Fov;
    public int FovType;
    public int StartTime;
    public float hRot;
    public float vRot;
    public float ForcedCameraWindow;
    public boolean isTrigger;
    public boolean isOnTimeline;
    public boolean isEnabled;

    public float FlatFilmDistance;
    public float FlatFilmScale;

    public boolean isForceVR;
    public boolean isForceVRot;

    public String Platform;
}

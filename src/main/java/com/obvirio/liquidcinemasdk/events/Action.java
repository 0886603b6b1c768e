/*
 * Plain data record for one action: public fields with no logic, where Type holds one of the four
 * TYPE_ constants and the other fields carry branch, rotation, enablement and platform settings.
 */
package com.obvirio.liquidcinemasdk.events;

public class Action {
    public int Id;
    public String Uuid;
    public String EventName;
    public int Type;

    /**
     * Allowed values of Type; nothing here stops other numbers from being assigned.
     */
    public static final int TYPE_JUMP = 0;
    public static final int TYPE_BACK = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_FP = 3;

    public String BranchID;
    public int BranchTime;
    public boolean isSameTime;

    public int FPMode;
    public float hRot;
    public float vRot;
    public boolean isForceHRot;
    public boolean isForceVRot;

    public boolean isEnabled;
    public String Platform;

    @Override
    public String toString() {
        // Builds a one-line debug string by concatenation, so null string fields print as null.
        return "BackEvent{" +
            "Id=" + Id +
            ", Uuid=" + Uuid +

            ", Type=" + Type +

            ", BranchID=" + BranchID +
            ", BranchTime=" + BranchTime +

            ", FPMode=" + FPMode +
            ", hRot=" + hRot +
            ", vRot=" + vRot +
            ", isForceHRot=" + isForceHRot +
            ", isForceVRot=" + isForceVRot +

            ", isEnabled=" + isEnabled +

            ", Platform='" + Platform + "'" +
            ", isEnabled=" + isEnabled +
            "}";
    }
}

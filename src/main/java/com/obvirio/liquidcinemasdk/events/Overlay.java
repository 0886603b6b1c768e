/*
 * Plain data record for one overlay: timing, placement, animation, fading, gaze pinning, GL
 * texture, hover and hit settings, held as public fields with no logic besides toString.
 */
package com.obvirio.liquidcinemasdk.events;

public class Overlay {
    public int Id;
    public String Uuid;
    public String EventName;

    public int StartTime;
    public int EndTime;
    /**
     * Nothing here derives Duration from StartTime and EndTime; all three are set independently.
     */
    public int Duration;

    public int OverlayType;
    public boolean PreMultiplyAlpha;
    /**
     * Opacity, Scale and AspectRatio are unchecked floats; no range is enforced here.
     */
    public float Opacity;
    public float Scale;
    public float AspectRatio;
    /**
     * Align and OverlayType are raw ints; no constants for them are defined in this class.
     */
    public int Align;
    public float xPos;
    public float yPos;
    public float zPos;
    public int Order;

    public boolean isAnimated;
    public boolean isLoop;
    public int Loops;

    public int ColNb;
    public int LineNb;
    public float FrameRate;

    public boolean isFadeAffected;
    public boolean isFade;
    public int FadeInTime;
    public int FadeOutTime;

    public boolean isPinToGaze;
    public boolean isPinToGazeV;

    public String FileName;
    public String Platform;

    /**
     * These are plain fields; this class neither creates nor frees any texture.
     */
    public int GLTextureId;
    public int Width;
    public int Height;

    public boolean isEnabled;

    public boolean isInteractive;
    public boolean isHoverBorder;
    public float HoverBorderSize;
    public boolean isOnHover;

    public float TranslationX;
    public float TranslationY;
    public float TranslationZ;
    public float HoverScale;
    public float HoverScaleAR;
    public String ActionID;

    public boolean isTrigger;
    public boolean isOnTimeline;
    public float PoseX;
    public float PoseY;
    public float PoseZ;

    public float HitScaleX;
    public float HitScaleY;
    public boolean isUseHitScaling;

    @Override
    public String toString() {
        // Covers the fields from Id through Height but leaves out EventName and every hover,
        // translation, pose, action, trigger and hit-scaling field, so debug output will not show
        // them; FileName and Platform are wrapped in single quotes, so a null one prints as
        // 'null'.
        return "Overlay{" +
                "Id=" + Id +
                ", Uuid=" + Uuid +

                ", StartTime=" + StartTime +
                ", EndTime=" + EndTime +
                ", Duration=" + Duration +

                ", OverlayType=" + OverlayType +
                ", PreMultiplyAlpha=" + PreMultiplyAlpha +
                ", Opacity=" + Opacity +
                ", Scale=" + Scale +
                ", AspectRatio=" + AspectRatio +

                ", Align=" + Align +
                ", xPos=" + xPos +
                ", yPos=" + yPos +
                ", zPos=" + zPos +
                ", Order=" + Order +

                ", isAnimated=" + isAnimated +
                ", isLoop=" + isLoop +
                ", Loops=" + Loops +

                ", ColNb=" + ColNb +
                ", LineNb=" + LineNb +
                ", FrameRate=" + FrameRate +

                ", isFadeAffected=" + isFadeAffected +
                ", isFade=" + isFade +
                ", FadeInTime=" + FadeInTime +
                ", FadeOutTime=" + FadeOutTime +

                ", isPinToGaze=" + isPinToGaze +
                ", isPinToGazeV=" + isPinToGazeV +

                ", FileName='" + FileName + "'" +
                ", Platform='" + Platform + "'" +
                ", isEnabled=" + isEnabled +

                ", GLTextureId=" + GLTextureId +
                ", Width=" + Width +
                ", Height=" + Height +
                "}";
    }
}

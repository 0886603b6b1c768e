/*
 * Process-wide mutable statics plus a few constants; any class can read or overwrite them, so
 * values carry over between scenes and projects until they are reassigned.
 */
package com.obvirio.liquidcinemasdk;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared by the whole SDK: the frame rate of the current scene, the loaded typeface, the
 * linear play list and the settings of the project server.
 */
public final class ConstantLc {

    /** Where the current video comes from. */
    public enum VideoType { UNKNOWN, STREAM, DOWNLOADED }

    /** One entry of the linear play list. */
    public static final class LinearItem {
        public String projectId;
    }

    /** Frame rate of the current scene (frames per second); XmlSceneLoader sets it from the scene. */
    public static float frameRate = 30.0f;

    /**
     * Null until a typeface is assigned, so readers must allow for null.
     */
    public static Typeface tf;

    /** Count of projects the list parser left out. */
    public static int NUMBER_OF_VIDEO_NO_SHOW = 0;

    /**
     * One static list shared by every user; nothing here clears it between loads.
     */
    public static List<LinearItem> mLinearItems = new ArrayList<>();

    public static final String USER_AGENT = "LcSdk Android";

    /** Team and token of the project server: not known here, left empty. */
    public static final String JSON_CMS_TEAM = "";
    public static final String JSON_CMS_TOKEN = "";

    private ConstantLc() {
    }
}

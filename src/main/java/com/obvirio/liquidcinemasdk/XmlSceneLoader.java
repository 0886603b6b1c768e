/*
 * Loads a scene description through a native parser and turns its contents into Java event lists.
 * A scene comes from a local file, from an http(s) address first copied to a local file, or from a
 * JSON string. Each load shuts down any previous parser, creates a new one, keeps its handle in
 * parserHandle and reports whether parsing returned a non-negative code. The getters read from
 * that one parser and handle, so a load must succeed before they return real data; without a
 * parser they fall into their catch blocks and return null, 0, true or an empty list. Each event
 * list is filled by querying the parser for the "mobile" platform and then "mobilevr", appending
 * both results to one list.
 */
package com.obvirio.liquidcinemasdk;

import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.events.Action;
import com.obvirio.liquidcinemasdk.events.BackButtonBehaviour;
import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.MenuItem;
import com.obvirio.liquidcinemasdk.events.MenuItemHolder;
import com.obvirio.liquidcinemasdk.events.Overlay;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.events.ReturnBehaviour;
import com.obvirio.liquidcinemasdk.events.SubtitleItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the native XML scene file parser
 *
 */
public final class XmlSceneLoader {

    /**
     * Tag used for logging
     */
    private String logTag = "XmlParser";

    /**
     * Interface for the native XML parser
     */
    private XMLFileParser parser = null;

    /**
     * Handle for the native XML parser
     */
    private long parserHandle = 0;

    /**
     * The loader's own fields are not touched here: parser stays null and parserHandle 0 until
     * loadFile or loadFromJson runs, so any getter called first hits a null parser, lands in its
     * catch block and returns its default.
     */
    public XmlSceneLoader() {

        // Instantiates each event type once with default values.
        CameraSwitch tempCamera = new CameraSwitch();
        tempCamera.Id = 0;
        tempCamera.Uuid = "";
        tempCamera.StartTime = 0;
        tempCamera.Type = 0;
        tempCamera.FovType = 0;
        tempCamera.hRot = 0.0f;
        tempCamera.vRot = 0.0f;
        tempCamera.Fov = 0.0f;
        tempCamera.FlatFilmDistance = 0.0f;
        tempCamera.FlatFilmScale = 0.0f;
        tempCamera.ForcedCameraWindow = 0.0f;
        tempCamera.isForceVR = false;
        tempCamera.isForceVRot = false;
        tempCamera.isEnabled = false;
        tempCamera.isTrigger = false;
        tempCamera.isOnTimeline = true;
        tempCamera.Platform = null;
        tempCamera.EventName = null;

        HitBox tempHitbox = new HitBox();
        tempHitbox.Id = 0;
        tempHitbox.Uuid = "";
        tempHitbox.StartTime = 0;
        tempHitbox.EndTime = 0;
        tempHitbox.hRot = 0.0f;
        tempHitbox.vRot = 0.0f;
        tempHitbox.zPos = 0.0f;
        tempHitbox.ScaleX = 0.0f;
        tempHitbox.ScaleY = 0.0f;
        tempHitbox.EventDelay = 0;
        tempHitbox.TriggerDelay = 0;
        tempHitbox.TriggerDuration = 0;
        tempHitbox.LookAwayDuration = 0.0f;
        tempHitbox.TriggerCount = 0;
        tempHitbox.isEnabled = false;
        tempHitbox.Type = 0;
        tempHitbox.Platform = null;
        tempHitbox.InteractiveType = 0;
        tempHitbox.TriggerType = 0;
        tempHitbox.ActionId = "";
        tempHitbox.TriggerId = "";
        tempHitbox.EventName = "";

        Overlay tempOverlay = new Overlay();
        tempOverlay.Id = 0;
        tempOverlay.Uuid = "";
        tempOverlay.StartTime = 0;
        tempOverlay.EndTime = 0;
        tempOverlay.Duration = 0;
        tempOverlay.OverlayType = 0;
        tempOverlay.PreMultiplyAlpha = false;
        tempOverlay.Opacity = 0.0f;
        tempOverlay.Scale = 0.0f;
        tempOverlay.AspectRatio = 0.0f;
        tempOverlay.Align = 0;
        tempOverlay.xPos = 0.0f;
        tempOverlay.yPos = 0.0f;
        tempOverlay.zPos = 0.0f;
        tempOverlay.Order = 0;
        tempOverlay.isAnimated = false;
        tempOverlay.isLoop = false;
        tempOverlay.Loops = 0;
        tempOverlay.ColNb = 0;
        tempOverlay.LineNb = 0;
        tempOverlay.FrameRate = 0.0f;
        tempOverlay.isFadeAffected = false;
        tempOverlay.isFade = false;
        tempOverlay.FadeInTime = 0;
        tempOverlay.FadeOutTime = 0;
        tempOverlay.isPinToGaze = false;
        tempOverlay.isPinToGazeV = false;
        tempOverlay.FileName = null;
        tempOverlay.Platform = null;
        tempOverlay.isEnabled = false;
        tempOverlay.isTrigger = false;
        tempOverlay.isOnTimeline = true;
        tempOverlay.isInteractive = false;
        tempOverlay.isUseHitScaling = false;
        tempOverlay.HitScaleX = 0.0f;
        tempOverlay.HitScaleY = 0.0f;
        tempOverlay.ActionID = "";
        tempOverlay.PoseX = 0.0f;
        tempOverlay.PoseY = 0.0f;
        tempOverlay.PoseZ = 0.0f;
        tempOverlay.TranslationX = 0.0f;
        tempOverlay.TranslationY = 0.0f;
        tempOverlay.TranslationZ = 0.0f;
        tempOverlay.GLTextureId = 0;
        tempOverlay.Width = 0;
        tempOverlay.Height = 0;
        tempOverlay.EventName = "";
        tempOverlay.isOnHover = false;
        tempOverlay.isHoverBorder = false;
        // Unlike the zeroed fields above, the two hover scales start at 1.0 and the hover border
        // size at 0.25.
        tempOverlay.HoverScale = 1.0f;
        tempOverlay.HoverScaleAR = 1.0f;
        tempOverlay.HoverBorderSize = 0.25f;

        Fade tempFade = new Fade();
        tempFade.Id = 0;
        tempFade.Uuid = "";
        tempFade.StartTime = 0;
        tempFade.EndTime = 0;
        tempFade.StartIntensity = 0.0f;
        tempFade.EndIntensity = 0.0f;
        tempFade.isEnabled = false;
        tempFade.isTrigger = false;
        tempFade.isOnTimeline = true;
        tempFade.Type = 0;
        tempFade.StartColour = null;
        tempFade.EndColour = null;
        tempFade.Platform = null;
        tempFade.EventName = null;

        CameraTween tempTween = new CameraTween();
        tempTween.Id = 0;
        tempTween.Uuid = "";
        tempTween.StartTime = 0;
        tempTween.EndTime = 0;
        tempTween.CurveType = 0;
        tempTween.hRot = 0.0f;
        tempTween.vRot = 0.0f;
        tempTween.isForced = false;
        tempTween.isEnabled = false;
        tempTween.isTrigger = false;
        tempTween.isOnTimeline = true;
        tempTween.Platform = null;
        tempTween.EventName = null;

        SubtitleItem tempSubtitle = new SubtitleItem();
        tempSubtitle.Index = 0;
        tempSubtitle.StartTime = 0;
        tempSubtitle.EndTime = 0;
        tempSubtitle.Fps = 0;
        tempSubtitle.Text = null;

        MenuItem tempMenuItem = new MenuItem();
        tempMenuItem.Id = 0;
        tempMenuItem.StartTime = 0;
        tempMenuItem.EndTime = 0;
        tempMenuItem.Duration = 0;
        tempMenuItem.hRot = 0.0f;
        tempMenuItem.vRot = 0.0f;
        tempMenuItem.zPos = 0.0f;
        tempMenuItem.ScaleX = 0.0f;
        tempMenuItem.ScaleY = 0.0f;
        tempMenuItem.HitSizeX = 0.0f;
        tempMenuItem.HitSizeY = 0.0f;
        tempMenuItem.FadeInTime = 0.0f;
        tempMenuItem.FadeOutTime = 0.0f;
        tempMenuItem.ShowTextOnHover = false;
        tempMenuItem.ShowText = false;
        tempMenuItem.TextFollow = false;
        tempMenuItem.Text = null;
        tempMenuItem.TextPosX = 0.0f;
        tempMenuItem.TextPosY = 0.0f;
        tempMenuItem.TextPosZ = 0.0f;
        tempMenuItem.FontSize = 0.0f;
        tempMenuItem.FontName = null;
        tempMenuItem.FontColour = null;
        tempMenuItem.TextHAlign = 0;
        tempMenuItem.TextVAlign = 0;
        tempMenuItem.TextWidthEnable = false;
        tempMenuItem.TextWidthMax = 0.0f;
        tempMenuItem.isCountDown = false;
        tempMenuItem.CountDownPosX = 0.0f;
        tempMenuItem.CountDownPosY = 0.0f;
        tempMenuItem.CountDownPosZ = 0.0f;
        tempMenuItem.CountDownScale = 0.0f;
        tempMenuItem.CountDownTime = 0;
        tempMenuItem.ShowTimer = false;
        tempMenuItem.TimerPosX = 0.0f;
        tempMenuItem.TimerPosY = 0.0f;
        tempMenuItem.TimerPosZ = 0.0f;
        tempMenuItem.TimerScale = 0.0f;
        tempMenuItem.TimerTime = 0;
        tempMenuItem.TimerColor = null;
        tempMenuItem.ShowIcon = false;
        tempMenuItem.IconPosX = 0.0f;
        tempMenuItem.IconPosY = 0.0f;
        tempMenuItem.IconPosZ = 0.0f;
        tempMenuItem.IconScaleX = 0.0f;
        tempMenuItem.IconScaleY = 0.0f;
        tempMenuItem.IconOpacity = 0.0f;
        tempMenuItem.ShowBack = false;
        tempMenuItem.ShowBorder = false;
        tempMenuItem.BackPosX = 0.0f;
        tempMenuItem.BackPosY = 0.0f;
        tempMenuItem.BackPosZ = 0.0f;
        tempMenuItem.BackScaleX = 0.0f;
        tempMenuItem.BackScaleY = 0.0f;
        tempMenuItem.BackBorderWidth = 0.0f;
        tempMenuItem.BackColor = null;
        tempMenuItem.BackBorderColor = null;
        tempMenuItem.BackBorderHighlightColor = null;
        tempMenuItem.ShowGraphic = false;
        tempMenuItem.FileName = null;
        tempMenuItem.GraphicPosX = 0.0f;
        tempMenuItem.GraphicPosY = 0.0f;
        tempMenuItem.GraphicPosZ = 0.0f;
        tempMenuItem.GraphicScaleX = 0.0f;
        tempMenuItem.GraphicScaleY = 0.0f;
        tempMenuItem.GraphicOpacity = 0.0f;
        tempMenuItem.HoverFileName = null;
        tempMenuItem.HoverGraphicPosX = 0.0f;
        tempMenuItem.HoverGraphicPosY = 0.0f;
        tempMenuItem.HoverGraphicPosZ = 0.0f;
        tempMenuItem.HoverGraphicScaleX = 0.0f;
        tempMenuItem.HoverGraphicScaleY = 0.0f;
        tempMenuItem.HoverGraphicOpacity = 0.0f;
        tempMenuItem.isShowClickButton = false;
        tempMenuItem.BranchRessourceId = null;
        tempMenuItem.BranchVideoPositionInTime = 0;
        tempMenuItem.isEnabled = false;
        tempMenuItem.isTrigger = false;
        tempMenuItem.isOnTimeline = true;
        tempMenuItem.EventName = null;
        tempMenuItem.Platform = null;
        tempMenuItem.EventColour = null;
        tempMenuItem.EventName = null;

        BackButtonBehaviour tempBBBehaviour = new BackButtonBehaviour();
        tempBBBehaviour.Id = 0;
        tempBBBehaviour.Uuid = "";
        tempBBBehaviour.StartTime = 0;
        tempBBBehaviour.EndTime = 0;
        tempBBBehaviour.TargetTime = 0;
        tempBBBehaviour.hRot = 0.0f;
        tempBBBehaviour.vRot = 0.0f;
        tempBBBehaviour.FPMode = 0;
        tempBBBehaviour.isForceHRot = false;
        tempBBBehaviour.isForceVRot = false;
        tempBBBehaviour.isEnabled = false;
        tempBBBehaviour.Platform = null;
        tempBBBehaviour.EventName = null;

        ReturnBehaviour tempRBehaviour = new ReturnBehaviour();
        tempRBehaviour.Id = 0;
        tempRBehaviour.Uuid = "";
        tempRBehaviour.StartTime = 0;
        tempRBehaviour.EndTime = 0;
        tempRBehaviour.TargetTime = 0;
        tempRBehaviour.hRot = 0.0f;
        tempRBehaviour.vRot = 0.0f;
        tempRBehaviour.FPMode = 0;
        tempRBehaviour.isForceHRot = false;
        tempRBehaviour.isForceVRot = false;
        tempRBehaviour.isEnabled = false;
        tempRBehaviour.Platform = null;
        tempRBehaviour.EventName = null;

        Action tempAction = new Action();
        tempAction.Id = 0;
        tempAction.hRot = 0.0f;
        tempAction.vRot = 0.0f;
        tempAction.FPMode = 0;
        tempAction.isForceHRot = false;
        tempAction.isForceVRot = false;
        tempAction.isEnabled = false;
        tempAction.Platform = null;
        tempAction.isSameTime = false;
        tempAction.BranchID = "";
        tempAction.EventName = "";

    }

    final boolean loadFromUrl(String urlString, String localFileName) {

        if (urlString != null && urlString.startsWith("http")) {
            InputStream in = null;
            FileOutputStream out = null;

            try {

                // Reachability is checked before the stream is opened, so an unreachable address
                // skips the download without throwing and without creating a local file.
                if (SdkUtil.isUrlReachable(urlString)) {
                    URL url = new URL(urlString);
                    in = url.openStream();
                    // If createLocalFile fails it returns null, and the FileOutputStream
                    // constructor then throws; the catch below absorbs that and the original
                    // address is kept.
                    File xmlFile = createLocalFile(localFileName);
                    out = new FileOutputStream(xmlFile);

                    int read;
                    // Copies in 1024-byte chunks; read returns -1 only at end of stream, and each
                    // write uses the count actually read, so a short final chunk of, say, 200
                    // bytes writes exactly 200 bytes.
                    byte[] bytes = new byte[1024];
                    while ((read = in.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }

                    // Reached only after the whole stream has been copied, so the parser is
                    // pointed at the local file only when the download ran to the end.
                    urlString = localFileName;
                }
            } catch (Exception e) {
                // Download failed; continue with the original path.
            } finally {
                // Each stream is closed in its own try, so an exception while closing the input
                // still lets the output stream be closed.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }

                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return loadFile(urlString);
    }

    /**
     * Rejects null, empty and non-existing paths before touching the native layer, returning false
     * and leaving the current parser as it was. Otherwise the old parser is shut down and a fresh
     * one is created, initialised and asked to parse the file; a non-negative return code counts
     * as success.
     */
    final boolean loadFile(String filePath) {
        if (filePath == null || filePath.equals("")) {
            return false;
        }
        if (!SdkUtil.isExistingFile(filePath)) {
            return false;
        }
        try {
            // create must run before init and parseFile, because both take the handle that create
            // returns; releasing first lets the previous native parser shut down while its handle
            // is still stored.
            releaseParser();
            parser = new XMLFileParser();
            parserHandle = parser.create();
            parser.init(parserHandle);

            int ret = parser.parseFile(parserHandle, filePath);
            // A negative code returns false but keeps the new parser in place, so later getters
            // still query it rather than falling back to their defaults.
            return ret >= 0;
        } catch (Exception e) {
            // Catching Error as well as Exception keeps failures raised from the native layer
            // inside this method; clearing parser makes every later getter take its default path.
            parser = null;
        } catch (Error e) {
            parser = null;
        }
        return false;
    }

    final String getBranchType() {
        try {
            // The raw value from the parser is passed through SdkUtil.decodeUtf8; a null parser or
            // a throwing call gives null.
            return SdkUtil.decodeUtf8(parser.GetBranchType(parserHandle));
        } catch (Exception e) {
        }
        return null;
    }

    final String getBackground() {
        try {
            // Same route as getBranchType: decoded through SdkUtil.decodeUtf8, or null when there
            // is no parser or the call throws.
            return SdkUtil.decodeUtf8(parser.GetBackground(parserHandle));
        } catch (Exception e) {
        }
        return null;
    }

    final int getBranchDuration() {
        try {
            // Any exception yields 0, so a caller cannot tell a zero duration from a missing
            // parser.
            return parser.GetBranchDuration(parserHandle);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Same create, init and parse sequence as loadFile, but from a JSON string held in memory. A
     * null or empty string returns false and leaves the existing parser untouched, since the
     * release step sits inside that check.
     */
    protected final boolean loadFromJson(String json) {
        boolean bReturn = false;
        try {
            if (json != null && !json.equals("")) {
                releaseParser();
                parser = new XMLFileParser();
                parserHandle = parser.create();
                parser.init(parserHandle);

                int ret = parser.parseStringJson(parserHandle, json);
                bReturn = ret >= 0;
            }
        } catch (Exception e) {
            parser = null;
        } catch (Error e) {
            parser = null;
        }
        return bReturn;
    }

    /**
     * Asks the native side to shut down the current handle; any Exception or Error from shutdown
     * is swallowed so a failing old parser cannot block the new load that follows. parser and
     * parserHandle keep their values here and are replaced by the caller right after.
     */
    private void releaseParser() {
        try {
            if (parser != null) {
                parser.shutdown(parserHandle);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Creates the parent directories from everything before the last slash, then the file itself.
     * For "/data/scenes/a.xml" the directory passed on is "/data/scenes". A path with no slash
     * makes substring(0, -1) throw, which is logged and gives null. createNewFile leaves an
     * existing file in place, and the FileOutputStream the caller opens then truncates it.
     */
    private File createLocalFile(String filePath) {
        try {
            String localFileName = filePath;
            SdkUtil.ensureDirectory(localFileName.substring(0, localFileName.lastIndexOf("/")));
            File xmlFile = new File(localFileName);
            xmlFile.createNewFile();
            return xmlFile;
        } catch (Exception e) {
            Log.e(logTag, "exception in file creation");
        }

        return null;
    }

    /**
     * Queries the XML version first, then collects camera switches for "mobile" and then
     * "mobilevr" into one list. A null or empty path returns an empty list, and an exception stops
     * collecting and returns whatever was already added.
     */
    protected final List<CameraSwitch> getCameraSwitches(String filePath) {
        readXmlVersion();
        List<CameraSwitch> resultList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(filePath)) {
                addCameraSwitches("mobile", null, filePath, resultList);
                addCameraSwitches("mobilevr", null, filePath, resultList);
            }
        } catch (Exception e) {
        }

        return resultList;
    }

    /**
     * Appends each switch the parser returns for targetPlatform to resultList and reports whether
     * any were found. Platform is overwritten only when androidVersion is non-empty; the callers
     * here pass null, so each object keeps the platform the parser gave it. A null or empty array
     * adds nothing and returns false.
     */
    private boolean addCameraSwitches(String targetPlatform, String androidVersion, String filePath, List<CameraSwitch> resultList) {
        boolean isPresent = false;
        CameraSwitch[] list = parser.GetCameraSwitchs(parserHandle, targetPlatform, filePath);
        if (list != null && list.length > 0) {
            for (CameraSwitch cameraSwitch : list) {
                resultList.add(cameraSwitch);
                if (!TextUtils.isEmpty(androidVersion)) {
                    cameraSwitch.Platform = androidVersion;
                }

                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * Same pattern as getCameraSwitches without the version query: the "mobile" call and then the
     * "mobilevr" call fill one list, and an exception from the second call still returns the first
     * call's entries.
     */
    protected final List<CameraTween> getCameraTweens(String filePath) {
        List<CameraTween> resultList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(filePath)) {
                addCameraTweens("mobile", null, filePath, resultList);
                addCameraTweens("mobilevr", null, filePath, resultList);
            }
        } catch (Exception e) {
        }

        return resultList;
    }

    /**
     * Same loop as addCameraSwitches, reading from GetTweens; getCameraTweens ignores the boolean
     * result.
     */
    private boolean addCameraTweens(String targetPlatform, String androidVersion, String xmlFile, List<CameraTween> resultList) {
        boolean isPresent = false;
        CameraTween[] list = parser.GetTweens(parserHandle, targetPlatform, xmlFile);
        if (list != null && list.length > 0) {
            for (CameraTween tween : list) {
                resultList.add(tween);

                if (!TextUtils.isEmpty(androidVersion)) {
                    tween.Platform = androidVersion;
                }

                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * Unlike the other list getters here, a failure is logged with its message before the partial
     * list is returned.
     */
    protected final List<Fade> getFades(String filePath) {
        List<Fade> resultList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(filePath)) {
                addFades("mobile", null, filePath, resultList);
                addFades("mobilevr", null, filePath, resultList);
            }
        } catch (Exception e) {
            Log.e(logTag, "getAllFades() error: " + e.getMessage());
        }
        return resultList;
    }

    /**
     * Same loop as addCameraSwitches, reading from GetFades and appending in the order the parser
     * returns them.
     */
    private boolean addFades(String targetPlatform, String androidVersion, String filePath, List<Fade> resultList) {
        boolean isPresent = false;
        Fade[] list = parser.GetFades(parserHandle, targetPlatform, filePath);
        if (list != null && list.length > 0) {
            for (Fade fade : list) {
                resultList.add(fade);

                if (!TextUtils.isEmpty(androidVersion)) {
                    fade.Platform = androidVersion;
                }

                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * Returns overlays wrapped in OverlayHolder objects rather than bare Overlay entries, in the
     * same mobile-then-mobilevr order.
     */
    protected final List<OverlayHolder> getOverlays(String filePath) {
        List<OverlayHolder> resultList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(filePath)) {
                addOverlays("mobile", null, filePath, resultList);
                addOverlays("mobilevr", null, filePath, resultList);
            }
        } catch (Exception e) {
        }

        return resultList;
    }

    private boolean addOverlays(String targetPlatform, String androidVersion, String filePath, List<OverlayHolder> resultList) {
        boolean isPresent = false;
        Overlay[] list = parser.GetOverlays(parserHandle, targetPlatform, filePath);
        if (list != null && list.length > 0) {
            for (Overlay overlay : list) {
                if (!TextUtils.isEmpty(androidVersion)) {
                    overlay.Platform = androidVersion;
                }

                // Every parsed overlay gets GLTextureId 0 before it is wrapped, whatever value the
                // parser filled in.
                overlay.GLTextureId = 0;
                OverlayHolder overlayHolder = new OverlayHolder();
                overlayHolder.overlay = overlay;
                // The holder takes the file name at wrap time; assigning a new string to
                // overlay.FileName later does not change holder.fileName.
                overlayHolder.fileName = overlay.FileName;

                resultList.add(overlayHolder);
                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * Collects hit boxes for "mobile" then "mobilevr"; an empty path or an exception gives an
     * empty or partial list.
     */
    protected final List<HitBox> getHitBoxes(String filePath) {
        List<HitBox> resultList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(filePath)) {
                addHitBoxes("mobile", null, filePath, resultList);
                addHitBoxes("mobilevr", null, filePath, resultList);
            }
        } catch (Exception e) {
        }

        return resultList;
    }

    /**
     * Same loop as addCameraSwitches, reading from GetHitBoxes.
     */
    private boolean addHitBoxes(String targetPlatform, String androidVersion, String filePath, List<HitBox> resultList) {
        boolean isPresent = false;
        HitBox[] list = parser.GetHitBoxes(parserHandle, targetPlatform, filePath);
        if (list != null && list.length > 0) {
            for (HitBox hitBox : list) {
                resultList.add(hitBox);
                if (!TextUtils.isEmpty(androidVersion)) {
                    hitBox.Platform = androidVersion;
                }

                isPresent = true;
            }
        }

        return isPresent;
    }

    protected final List<MenuItemHolder> getMenuItems(String filePath) {
        List<MenuItemHolder> resultList = new ArrayList<>();

        try {
            TextUtils.isEmpty(filePath);
        } catch (Exception e) {
        }

        return resultList;
    }

    /**
     * Collects back-button behaviours for "mobile" then "mobilevr"; an empty path or an exception
     * gives an empty or partial list.
     */
    protected final List<BackButtonBehaviour> getBackButtonBehaviours(String filePath) {
        List<BackButtonBehaviour> resultList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(filePath)) {
                addBackButtonBehaviours("mobile", null, filePath, resultList);
                addBackButtonBehaviours("mobilevr", null, filePath, resultList);
            }
        } catch (Exception e) {
        }

        return resultList;
    }

    /**
     * Same loop as addCameraSwitches, reading from GetBackButtonBehaviours.
     */
    private boolean addBackButtonBehaviours(String targetPlatform, String androidVersion, String filePath, List<BackButtonBehaviour> resultList) {
        boolean isPresent = false;
        BackButtonBehaviour[] list = parser.GetBackButtonBehaviours(parserHandle, targetPlatform, filePath);
        if (list != null && list.length > 0) {
            for (BackButtonBehaviour behaviour : list) {
                resultList.add(behaviour);

                if (!TextUtils.isEmpty(androidVersion)) {
                    behaviour.Platform = androidVersion;
                }

                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * Collects return behaviours for "mobile" then "mobilevr"; an empty path or an exception gives
     * an empty or partial list.
     */
    protected final List<ReturnBehaviour> getReturnBehaviours(String filePath) {
        List<ReturnBehaviour> resultList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(filePath)) {
                addReturnBehaviours("mobile", null, filePath, resultList);
                addReturnBehaviours("mobilevr", null, filePath, resultList);
            }
        } catch (Exception e) {
        }

        return resultList;
    }

    /**
     * Same loop as addCameraSwitches, reading from GetReturnBehaviours.
     */
    private boolean addReturnBehaviours(String targetPlatform, String androidVersion, String filePath, List<ReturnBehaviour> resultList) {
        boolean isPresent = false;
        ReturnBehaviour[] list = parser.GetReturnBehaviours(parserHandle, targetPlatform, filePath);
        if (list != null && list.length > 0) {
            for (ReturnBehaviour behaviour : list) {
                resultList.add(behaviour);

                if (!TextUtils.isEmpty(androidVersion)) {
                    behaviour.Platform = androidVersion;
                }

                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * Collects actions for "mobile" then "mobilevr"; an empty path or an exception gives an empty
     * or partial list.
     */
    protected final List<Action> getActions(String filePath) {
        List<Action> resultList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(filePath)) {
                addActions("mobile", null, filePath, resultList);
                addActions("mobilevr", null, filePath, resultList);
            }
        } catch (Exception e) {
        }

        return resultList;
    }

    /**
     * Same loop as addCameraSwitches, reading from GetActions.
     */
    private boolean addActions(String targetPlatform, String androidVersion, String filePath, List<Action> resultList) {
        boolean isPresent = false;
        Action[] list = parser.GetActions(parserHandle, targetPlatform, filePath);
        if (list != null && list.length > 0) {
            for (Action action : list) {
                resultList.add(action);

                if (!TextUtils.isEmpty(androidVersion)) {
                    action.Platform = androidVersion;
                }

                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * Copies the scene frame rate into the shared ConstantLc.frameRate. A zero, negative or
     * NaN rate falls back to 30. For example, a reported 25 stores 25.0 and a reported 0 stores
     * 30.0. If the call throws, for instance with no parser loaded, the previous global value is
     * kept.
     */
    protected final void applyFps() {
        try {
            float fps = parser.getFPS(parserHandle);
            if (fps > 0) {
                ConstantLc.frameRate = fps;
            } else {
                ConstantLc.frameRate = 30.0f;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any exception is swallowed, so this can run before a load without effect; getCameraSwitches
     * calls it before querying switches.
     */
    protected final void readXmlVersion() {
        try {
            parser.getXMLVersion(parserHandle);
        } catch (Exception e) {
        }
    }

    /**
     * @brief Gets the ID of the branch to load when this branch has completed
     */
    protected final String getOnCompleteBranchId() {
        String bId = null;

        try {
            // Null comes back both when no parser exists and when the parser call or decoding
            // throws.
            bId = SdkUtil.decodeUtf8(parser.GetOnCompleteBranchId(parserHandle));
        } catch (Exception e) {
        }

        return bId;
    }

    /**
     * @brief Gets the time from the beginning of this branch where the on-complete branch occurs
     */
    protected final int getOnCompleteBranchTime() {
        int seconds = 0;

        try {
            // Stays 0 when the parser call throws, the same value a scene with no on-complete time
            // would give.
            seconds = parser.GetOnCompleteBranchTime(parserHandle);
        } catch (Exception e) {
        }

        return seconds;
    }

    protected final boolean getForcePerspectiveOnSeek() {
        // Starts at true, so with no parser or a throwing call this reports true.
        boolean isNewMode = true;
        try {
            isNewMode = parser.getForcePerspectiveOnSeek(parserHandle);
        } catch (Exception e) {
        }

        return isNewMode;
    }

    protected final boolean getIsOldScaling() {
        // Also starts at true, so without a working parser callers are told to use the old scaling
        // mode.
        boolean isScalingModeOld = true;
        try {
            isScalingModeOld = parser.GetIsOldScaling(parserHandle);
        } catch (Exception e) {
        }

        return isScalingModeOld;
    }
}

/*
 * JNI bridge to the native metadataparser library, which the static block loads when the class is
 * first initialized. Each native method takes a handle from create as inMainFacade. The branch
 * getters return arrays of event objects (hit boxes, actions, camera switches, fades, tweens,
 * overlays and behaviours) for a given branch name and id. The Java object holds no state of its
 * own.
 */
package com.obvirio.liquidcinemasdk;

import com.obvirio.liquidcinemasdk.events.Action;
import com.obvirio.liquidcinemasdk.events.BackButtonBehaviour;
import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.Overlay;
import com.obvirio.liquidcinemasdk.events.ReturnBehaviour;

public class XMLFileParser
{
  /**
   * The returned long is the native handle that every other method here takes as inMainFacade.
   */
  public native long create();
  public native void shutdown(long inMainFacade);
  public native void init(long inMainFacade);
  public native int parseFile(long inMainFacade, String inFilePath);
  public native boolean getForcePerspectiveOnSeek(long inMainFacade);
  public native int getXMLVersion(long inMainFacade);
  public native float getFPS(long inMainFacade);
  public native boolean GetIsOldScaling(long inMainFacade);
  public native byte[] GetBackground(long inMainFacade);
  public native int parseStringJson(long inMainFacade, String inFilePath);
  public native int GetBranchDuration(long inMainFacade);
  public native int GetOnCompleteBranchTime(long inMainFacade);
  public native byte[] GetBranchType(long inMainFacade);
  public native byte[] GetOnCompleteBranchId(long inMainFacade);


  /**
   * Each getter is looked up by both branch name and branch id, read from the data parsed earlier
   * under the same handle.
   */
  public native HitBox[] GetHitBoxes(long inMainFacade, String inBranchName, String inBranchId);
  public native Action[] GetActions(long inMainFacade, String inBranchName, String inBranchId);
  public native CameraSwitch[] GetCameraSwitchs(long inMainFacade, String inBranchName, String inBranchId);
  public native ReturnBehaviour[] GetReturnBehaviours(long inMainFacade, String inBranchName, String inBranchId);
  public native Fade[] GetFades(long inMainFacade, String inBranchName, String inBranchId);
  public native CameraTween[] GetTweens(long inMainFacade, String inBranchName, String inBranchId);
  public native BackButtonBehaviour[] GetBackButtonBehaviours(long inMainFacade, String inBranchName, String inBranchId);
  public native Overlay[] GetOverlays(long inMainFacade, String inBranchName, String inBranchId);


  public XMLFileParser()
  {
  }

  static
  {
      // If the library can't be found, UnsatisfiedLinkError is thrown when the class is first
      // initialized, before any instance exists.
      System.loadLibrary("metadataparser");
  }
}

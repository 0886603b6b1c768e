/*
 * Declares the Java side of a bridge to a native video renderer: each method is a static native
 * stub whose body lives in the library loaded by the static block. create returns a long handle,
 * and every other method takes such a handle as its first argument, so a caller gets one from
 * create before using the rest. The class keeps no Java state of its own, and all renderer state
 * sits behind the handle. Event objects, texture lists, strings and float matrices pass straight
 * across the boundary, and some text comes back as raw byte arrays.
 */
package com.obvirio.liquidcinemasdk;

import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.Overlay;
import com.obvirio.liquidcinemasdk.events.SubtitleItem;

import java.util.ArrayList;

/**
 * JNI binds each native method by the full class name plus the method name, so renaming this
 * package, this class or any method here breaks the link with the library and throws
 * UnsatisfiedLinkError on the first call. The class is final and every member is static, so there
 * is no reason to create an instance.
 */
public final class MainJNI
{
	/**
	 * The returned long is an opaque value from native code, and Java never reads or changes it,
	 * only passes it back in.
	 */
	public static native long create();

	/**
	 * Takes the same handle that create returned, and the int result is reported by the native
	 * side.
	 */
	public static native int destroy(long pRenderer);

	public static native int Init(long pRenderer, int width, int height);

	public static native void render(long pRenderer, int mode);

	public static native void play(long pRenderer);

	public static native void pause(long pRenderer);

	public static native void reset(long pRenderer);

	public static native void resetDragCamera(long pRenderer);

	public static native void setCopyFrameAll(long pRenderer, boolean flag);

	/**
	 * Returns whatever array the native code builds, because this declaration does not fix the
	 * array's length.
	 */
	public static native float[] GetViewMatrix(long pRenderer);

	public static native int GetMaxTexSize(long pRenderer);

	public static native float GetHRot(long pRenderer);

	public static native float GetVRot(long pRenderer);

	public static native void dragCamera(long pRenderer, float hRot, float vRot);

	public static native void setTextureId(long pRenderer, int textureId);

	public static native void setTextureMatrix(long pRenderer, float[] mat);

	public static native void setXMLFPS(long pRenderer, float xmlFPS);

	public static native void setMovieFPS(long pRenderer, float movieFPS);

	public static native void setScreenSize(long pRenderer, int screenWidth, int screenHeight);

	public static native void setMovieSize(long pRenderer, int movieWidth, int movieHeight);

	/**
	 * The event objects here and in the add methods below cross the boundary as Java references,
	 * so native code reads their fields through JNI by name and type.
	 */
	public static native void addHitBox(long pRenderer, HitBox hitBox);

	public static native void addOverlay(long pRenderer, Overlay overlay);

	public static native void addFade(long pRenderer, Fade fade);

	public static native void addTween(long pRenderer, CameraTween tween);

	public static native void addCameraSwitch(long pRenderer, CameraSwitch camera);

	public static native void addSubTitle(long pRenderer, SubtitleItem sub);

	public static native void ShowMessageBox(long pRenderer, String title, String message, String button);

	public static native int GetDialogClicked(long pRenderer);

	public static native void clear(long pRenderer);

	public static native void setSubtitle(long pRenderer, float left, float top, float size);

	public static native void subtitleEnable(long pRenderer, boolean enable);

	public static native void Update(long pRenderer, int time, boolean play, int mode);

	public static native void DoForcePerspective(long pRenderer);

	public static native void nativeShowNextPage(long pRenderer);

	public static native void nativeShowPreviousPage(long pRenderer);

	public static native void setViewport(long pRenderer, int x, int y, int width, int height);

	public static native void setProjectionMatrix(long pRenderer, float[] mat);

	public static native void setControllerTransform(long pRenderer, float[] mat);

	public static native void setSubtitleVR(long pRenderer, float width, float height, float x, float z);

	public static native void setSubtitleFlatVR(long pRenderer, float ndclevel, float height, float width, float x);

	public static native void nativeSetCurrentVideoPlayTime(long pRenderer, int playTime);

	public static native void nativeOnSystemVolumeChange(long pRenderer, float volume);

	public static native void nativeSetOldScaling(long pRenderer, boolean oldScaling);

	public static native void SetIsBranching(long pRenderer, boolean value);

	public static native float GetSeekValue(long pRenderer);

	public static native void setDeviceOrientation(long pRenderer, int orientation);

	public static native void nativeOnRecenterHeadTracker(long pRenderer);

	public static native void setCameraTransform(long pRenderer, float[] mat);

	public static native void CancelBranchEvent(long pRenderer);

	/**
	 * The heatmap getters and the OpenGL getters return bytes rather than String, so any decoding
	 * to text falls to the caller.
	 */
	public static native byte[] HeatmapGetTimeString(long pRenderer);

	public static native byte[] HeatmapGetCountString(long pRenderer);

	public static native byte[] HeatmapGetHRotString(long pRenderer);

	public static native byte[] HeatmapGetVRotString(long pRenderer);

	public static native byte[] HeatmapGetIsVRString(long pRenderer);

	public static native void HeatmapSetInterval(long pRenderer, float timeInSeconds);

	public static native void HeatmapStart(long pRenderer);

	public static native void HeatmapStop(long pRenderer);

	public static native void SetMovieLoaded(long pRenderer, boolean loaded);

	public static native void SetLogoVisible(long pRenderer, boolean visible);

	public static native void SetAuthorMode(long pRenderer, boolean authorMode);

	public static native void SetCamera(long pRenderer, float hRot, float vRot);

	public static native void SetMovieName(long pRenderer, String name);

	public static native void SetIsVR(long pRenderer, boolean isVR);

	public static native void nativeExecuteForcePerspective(long pRenderer, float hRot, float vRot, boolean smooth, boolean stereo);

	public static native void SetForcePerspectiveOnSeek(long pRenderer, boolean force);

	public static native void ShowHitBox(long pRenderer, boolean show, boolean highlight);

	public static native void nativeButton1Press(long pRenderer, float posIsh, float length);

	public static native float GetVolume(long pRenderer);

	public static native void RenderBackground(long pRenderer, int width, int height, String fileName, float alpha);

	public static native void RenderBlack(long pRenderer, int alpha);

	public static native void SetUseTimecode(long pRenderer, boolean value);

	public static native void SetUseBufferingReticle(long pRenderer, boolean value);

	public static native byte[] GetOpenGLRenderer(long pRenderer);

	public static native byte[] GetOpenGLVersion(long pRenderer);

	public static native void SetShowNavigation(long pRenderer, boolean value);

	public static native void SetMovieDuration(long pRenderer, int duration);

	public static native void SetPlaying(long pRenderer, boolean isplaying);

	/**
	 * Because of type erasure, JNI sees this parameter as a plain java.util.ArrayList, and the
	 * element type is not checked when crossing into native code.
	 */
	public static native void AddTextures(long pRenderer, ArrayList<TextureInterface> textures);

	public static native void StartBranchingFade(long pRenderer, boolean fromPlaybackMode);

	public static native void SetStillMenu(long pRenderer, boolean isStillMenu);

	public static native void ShowNextMovie(long pRenderer, boolean value);

	public static native int GetBranchEvent(long pRenderer);

	public static native void SetVolume(long pRenderer, float value);

	public static native void setFont(long pRenderer, String letter, int extrawidth);

	public static native void SetUseContoller(long pRenderer, boolean value);

	/**
	 * The parameter name differs from the others but plays the same role, since JNI binding
	 * ignores parameter names.
	 */
	public static native void nativeEnableVRTimeline(long lRenderer);

	/**
	 * Runs once when the class is first initialized, which happens before any of the native
	 * methods above can be called, so each call resolves against this library.
	 */
	static
	{
		// The name is mapped to a platform file, such as libvideorenderer.so on Android or Linux.
		// If loading fails, the error propagates out of class initialization, and later uses of
		// the class fail with NoClassDefFoundError.
		System.loadLibrary("videorenderer");
	}
}

/*
 * Stereo renderer for VR mode that passes Google VR view callbacks through MainJNI to the native
 * renderer identified by nativeHandle. beforeNativeInit builds the external video texture the
 * player decodes into and hands its id, transform matrix and the display rotation to native code.
 * On each frame the head transform is stored first. Each eye then draws the video, a black frame
 * or a background, depending on the main page, menu and message state. onMainPageShown reuses the
 * stored head transform to recenter the camera.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrView;
import com.google.vr.sdk.base.HeadTransform;
import com.google.vr.sdk.base.Viewport;

import javax.microedition.khronos.egl.EGLConfig;

/*
  VR mode
 */
public final class VideoRenderer extends VideoRendererBase implements GvrView.StereoRenderer {
    private String logTag = "VideoRenderer";
    /**
     * Last head pose received in onNewFrame; onMainPageShown needs at least one frame to have
     * arrived before it can use it.
     */
    private HeadTransform headTransform;

    public VideoRenderer(Activity activity, VideoActivityInterface activityInterface, VideoHelper player) {
        super(activity, activityInterface, player);
    }

    @Override
    void onGlInitialized() {
        activityInterface.updateVolumeBar();
    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        this.onSurfaceCreated();
    }

    @Override
    void beforeNativeInit() {
        // Runs under mTextureLock so that, for anything sharing that lock, releasing the old
        // texture and installing the new texture and surface happen as one step.
        synchronized (mTextureLock) {
            // A nonzero id is a texture from an earlier call; it is deleted first so that repeated
            // initialisation does not keep old textures.
            if (this.videoTextureId != 0)
                GLES20.glDeleteTextures(1, new int[] { this.videoTextureId }, 0);

            try {
                int[] textureHandle = new int[1];
                // Cleared before generation so that, if a later step throws, the field holds 0 and
                // not the id that was just deleted.
                this.videoTextureId = 0;
                GLES20.glGenTextures(1, textureHandle, 0);
                this.videoTextureId = textureHandle[0];
                // A SurfaceTexture fed by a video decoder requires an external OES texture, not a
                // plain 2D one.
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.videoTextureId);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

                this.surfaceTexture = new SurfaceTexture(this.videoTextureId);
                this.surfaceTexture.setOnFrameAvailableListener(this);
                this.surface = new Surface(this.surfaceTexture);
                // The player decodes into this surface, and frame-available callbacks come back to
                // this renderer.
                this.player.getPlayer().setSurface(this.surface);

                float[] textureMatrix = new float[16];
                this.surfaceTexture.getTransformMatrix(textureMatrix);
                MainJNI.setTextureMatrix(this.nativeHandle, textureMatrix);
                MainJNI.setTextureId(this.nativeHandle, this.videoTextureId);

                Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                MainJNI.setDeviceOrientation(this.nativeHandle, display.getRotation());
                MainJNI.setCopyFrameAll(this.nativeHandle, false);

            } catch (Exception e) {
                Log.e(this.logTag, "createVideoTexture() error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        this.setScreenSize(width, height);
    }

    @Override
    public void onNewFrame(HeadTransform headTransform) {

        this.headTransform = headTransform;

        this.onNewFrame();
    }

    @Override
    public void onDrawEye(Eye eye) {
        try {

            // EyeType.MONOCULAR - 1 evaluates to 0, so the projection matrix, with a near plane of
            // 0.1 and a far plane of 1000, is set for every eye type other than 0.
            if (eye.getType() != EyeType.MONOCULAR - 1) {
                MainJNI.setProjectionMatrix(this.nativeHandle, eye.getPerspective(.1f, 1000f));
            }

            MainJNI.setViewport(this.nativeHandle, eye.getViewport().x, eye.getViewport().y, eye.getViewport().width, eye.getViewport().height);

            // Video is drawn only when no main page, still menu, pending message or active menu is
            // showing; until cameraSwitchesSet is true the eye is drawn black instead.
            if (!((VideoActivityAbs) this.activity).mainPageShown &&
                    !this.player.isStillMenu && TextUtils.isEmpty(this.pendingMessageTitle) && !this.menuActive) {
                if (!this.cameraSwitchesSet) {
                    MainJNI.RenderBlack(this.nativeHandle, eye.getType());
                    return;
                }
                MainJNI.render(this.nativeHandle, eye.getType());
                return;
            }
            else if (((VideoActivityAbs) this.activity).mainPageShown) {
                if (this.darkGrayTexId != 0) {
                    MainJNI.RenderBackground(this.nativeHandle, eye.getType(), this.darkGrayTexId, "", 1);
                } else {
                    MainJNI.RenderBlack(this.nativeHandle, eye.getType());
                }
                return;
            }
            else if (this.menuActive) {
                MainJNI.SetUseBufferingReticle(this.nativeHandle, true);
                MainJNI.RenderBlack(this.nativeHandle, eye.getType());
                return;
            }

            // Reached only for a still menu or a non-empty pending message title.
            MainJNI.RenderBackground(this.nativeHandle, eye.getType(), this.backgroundTextureId, "", 1);

        } catch (Exception e) {
            Log.e(this.logTag, "onDrawEye() error: " + e.getMessage());
        }
    }

    @Override
    public void onFinishFrame(Viewport viewport) {
        // Applies the final viewport's GL viewport and scissor once all eyes have been drawn.
        viewport.setGLViewport();
        viewport.setGLScissor();
    }

    @Override
    public void onRendererShutdown() {

        Log.d(this.logTag, "onRendererShutdown");
    }

    @Override
    void onMainPageShown() {
        // center camera to current eye/head position
        this.headTransform.getHeadView(transformMatrix, 0);
        MainJNI.setCameraTransform(this.nativeHandle, this.transformMatrix);
    }

}

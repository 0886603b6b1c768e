/*
 * Holds the GL texture name and pixel size of an uploaded bitmap. loadTexture decodes a file and
 * hands the bitmap to createTextureFromBitmap, which creates, configures and fills the texture;
 * deleteTexture frees a texture by its name.
 */
package com.obvirio.liquidcinemasdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A 2D GL texture made from a bitmap; must be used on the GL thread.
 */
public class GLTexture {
    public int textureId;
    public int width;
    public int height;

    /** Loads an image file into a texture; null when the file can't be decoded. */
    public static GLTexture loadTexture(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        GLTexture texture = createTextureFromBitmap(bitmap);
        if (bitmap != null) {
            // texImage2D has already copied the pixels into GL, so the bitmap's memory is released
            // at once.
            bitmap.recycle();
        }
        return texture;
    }

    /** Uploads the bitmap into a new texture; null for a null bitmap. */
    public static GLTexture createTextureFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filtering without mipmaps, together with edge clamping, is what OpenGL ES 2.0
        // allows for textures whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The texture stays bound to GL_TEXTURE_2D after this method returns.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLTexture texture = new GLTexture();
        texture.textureId = ids[0];
        texture.width = bitmap.getWidth();
        texture.height = bitmap.getHeight();
        return texture;
    }

    public static void deleteTexture(int textureId) {
        // glGenTextures never returns 0, so 0 marks a texture that was never created.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }
}

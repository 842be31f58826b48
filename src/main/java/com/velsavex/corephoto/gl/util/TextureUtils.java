package com.velsavex.corephoto.gl.util;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.velsavex.corephoto.log.Logger;

/**
 * Texture and framebuffer helpers; all must run on the GL thread.
 */
public final class TextureUtils {
    private static final String TAG = "TextureUtils";

    private TextureUtils() {
    }

    /**
     * LINEAR filtering without mipmaps and CLAMP_TO_EDGE wrapping let GLES 2.0 sample
     * non-power-of-two sizes. The texture stays bound to target on return.
     */
    private static int genTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /** Uploads the bitmap (not recycled) as a 2D texture; -1 when it cannot. */
    public static int loadTexture(Bitmap bitmap) {
        // Callers must check for -1 before using the result as a texture name.
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int id = genTexture(GLES20.GL_TEXTURE_2D);
        // Uploads into the texture genTexture just bound.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return id;
    }

    /** An RGBA texture of w x h attached as colour 0 of the framebuffer; framebuffer 0 is bound after. */
    public static int createFramebufferTexture(int w, int h, int framebufferId) {
        int id = genTexture(GLES20.GL_TEXTURE_2D);
        // Null data allocates w x h storage with undefined content.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, id, 0);
        // Unbinding both framebuffer and texture means later drawing does not go into this target
        // by accident.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return id;
    }

    /** A texture for a SurfaceTexture (camera preview). */
    public static int createExternalTexture() {
        return genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public static void checkGlError(String tag) {
        int error;
        // glGetError returns one flag per call, so the loop drains every pending error.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.error(TAG, tag + ": glError " + error);
        }
    }
}

package com.velsavex.corephoto.render.editor;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.overlay.listener.PhotoListener;

import java.nio.IntBuffer;

/**
 * Overlay view with one view-sized framebuffer (fboBuffer) and its colour texture (fboTexture),
 * made again at each size change.
 */
public class FboGLSurfaceView extends OverlayGLSurfaceView {
    protected IntBuffer fboBuffer;
    protected int fboTexture;

    public FboGLSurfaceView(Context context, PhotoListener listener) {
        super(context, listener);
    }

    @Override
    public void onSizeChanged() {
        // This runs on the GL thread. The old texture and framebuffer are deleted before the new
        // ones are made at the new size.
        if (fboBuffer != null) {
            GLES20.glDeleteTextures(1, new int[]{fboTexture}, 0);
            GLES20.glDeleteFramebuffers(1, fboBuffer);
        }
        fboBuffer = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, fboBuffer);
        // This is sized from the view size, so it must come after viewWidth and viewHeight are
        // set.
        fboTexture = TextureUtils.createFramebufferTexture((int) viewWidth, (int) viewHeight, fboBuffer.get(0));
        super.onSizeChanged();
    }

    @Override
    public void onPause() {
        // the context goes with the pause; its objects need no deleting
        fboBuffer = null;
        super.onPause();
    }
}

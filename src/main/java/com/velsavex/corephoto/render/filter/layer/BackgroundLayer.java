/*
 * Loads the photo at the requested size, blurs it on the CPU when blurRadius is above zero, and
 * scales it to cover the view while keeping its aspect ratio.
 */
package com.velsavex.corephoto.render.filter.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;
import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.BitmapEffects;

/**
 * Picture-in-picture background photo, blurred by blurRadius (0..50) and covering the view.
 */
public class BackgroundLayer extends BaseFilter {
    private int blurRadius;

    public BackgroundLayer(String path, int unit) {
        super(path, unit);
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    /** Takes effect at the next prepare(w, h). */
    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void resetTransform() {
        reset();
    }

    @Override
    public void loadTextures(int w, int h) {
        // Zero or a negative radius loads the photo unblurred through the base class.
        if (blurRadius <= 0) {
            super.loadTextures(w, h);
            return;
        }
        dirty = false;
        Bitmap bitmap = AppUtils.decodeScaledFile(getPath(), w, h);
        if (bitmap == null) return;
        setImageWidth(bitmap.getWidth());
        setImageHeight(bitmap.getHeight());
        bitmap = BitmapEffects.stackBlur(bitmap, blurRadius, true);
        // The old texture is deleted before the blurred one replaces it, and the bitmap is
        // recycled once uploaded.
        if (textureId > 0) GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = TextureUtils.loadTexture(bitmap);
        textureIds[0] = textureId;
        bitmap.recycle();
        updateSize();
    }

    /** Covers the whole view. */
    @Override
    protected void updateSize() {
        if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            // Cover scale is the larger of the two ratios: a 1000x1000 photo in a 1080x1920 view
            // gets s = 1.92 and becomes 1920x1920, cropped at the sides.
            float s = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);
            setWidth(imageWidth * s);
            setHeight(imageHeight * s);
        }
    }
}

package com.velsavex.corephoto.render.filter.blur;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.BitmapEffects;

/**
 * Blurred copy of the photo over the whole surface, drawn first in split mode; the blur radius
 * follows the split value.
 */
public class BlurSplitFilter extends BaseFilter2 {
    /**
     * The default radius is 1 + (int)(0.8*24) = 20.
     */
    private float split = 0.8f;

    public BlurSplitFilter(String path) {
        super(path, 0);
        useVertexCoords = false;
    }

    /** GL thread: the blurred copy is made again. */
    public void setSplit(float split) {
        this.split = split;
        loadTextures((int) getViewWidth(), (int) getViewHeight());
    }

    @Override
    public void loadTextures(int w, int h) {
        dirty = false;
        // The photo is decoded within 256x256, which keeps the stack blur small. The blur radius
        // runs from 1 at split 0 to 25 at split 1.
        Bitmap bitmap = AppUtils.decodeScaledFile(getPath(), 256, 256);
        // dirty is already cleared, so a failed decode keeps the old texture and is not retried
        // here.
        if (bitmap == null) return;
        setImageWidth(bitmap.getWidth());
        setImageHeight(bitmap.getHeight());
        bitmap = BitmapEffects.stackBlur(bitmap, 1 + (int) (split * 24), true);
        // The old texture is deleted first; otherwise each setSplit would leave one GL texture
        // behind.
        if (textureId > 0) GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = TextureUtils.loadTexture(bitmap);
        textureIds[0] = textureId;
        bitmap.recycle();
    }
}

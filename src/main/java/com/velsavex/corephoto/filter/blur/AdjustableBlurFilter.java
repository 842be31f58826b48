/*
 * Blurs the image at the filter's path on the CPU and uploads the result as its texture.
 * setStrength and onSizeChanged both decode the file with a 256 by 256 request, stack-blur it with
 * radius (int)(50 * strength), replace the GL texture and recycle the bitmap, so both must run on
 * the thread where the GL context is current.
 */
package com.velsavex.corephoto.filter.blur;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.BitmapEffects;

public class AdjustableBlurFilter extends BaseFilter2{
    /**
     * Blur amount; the default 0.3 gives radius 15, and any value below 0.02 gives radius 0.
     */
    private float strength = 0.3f;

    public AdjustableBlurFilter(String path){
        super(path, 0);
    }

    public void setStrength(float strength){
        this.strength = strength;
        GLES20.glDeleteTextures(1, new int[]{textureId},0);

        Bitmap bitmap = AppUtils.decodeScaledFile(getPath(), 256, 256);
        if(bitmap == null) return;
        BitmapEffects.stackBlur(bitmap, (int) (50 * strength), true);
        textureId = TextureUtils.loadTexture(bitmap);
        bitmap.recycle();
    }

    @Override
    public void onSizeChanged(int surfaceWidth, int surfaceHeight){
        Bitmap bitmap = AppUtils.decodeScaledFile(getPath(), 256, 256);
        if(bitmap != null){
            setWidth(bitmap.getWidth());
            setHeight(bitmap.getHeight());
            BitmapEffects.stackBlur(bitmap, (int) (50 * strength), true);
            GLES20.glDeleteTextures(1, new int[]{textureId},0);
            textureId = TextureUtils.loadTexture(bitmap);
            bitmap.recycle();
        }
    }


    public float getStrength(){
        return strength;
    }
}

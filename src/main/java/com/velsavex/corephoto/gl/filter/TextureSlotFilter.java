/*
 * Binds one extra texture id to a chosen unit after the base bindings; both values are 0 until
 * their setters are called.
 */
package com.velsavex.corephoto.gl.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;

public class TextureSlotFilter extends BaseFilter2{
    private int textureId;
    private int textureUnit;

    public TextureSlotFilter(String path, int unit){
        super(path, unit);
    }

    @Override
    protected void bindUniforms() {
        // This binding comes after super, so it replaces any binding the base made on the same
        // unit.
        super.bindUniforms();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0+ textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setTextureUnit(int textureUnit) {
        this.textureUnit = textureUnit;
    }
}

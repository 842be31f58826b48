package com.velsavex.corephoto.overlay.filter.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.util.TextureUtils;

/**
 * Draws a mask bitmap over the whole surface, keeping only the fragments whose mask value equals
 * the stencil value, with colour writes off, so the caller can write that index into the stencil
 * buffer. ALPHA_8 masks hold the index in alpha, ARGB masks in the low (blue) byte.
 */
public class StencilFilter extends BaseFilter2 {
    private Bitmap bitmap;
    private boolean uploadPending;
    private float stencilValue;

    /**
     * Mask byte against index: the byte is scaled by 255, stencilValue by 256. With
     * setStencilValue(3/256f), 0.01171875*256 = 3 and a mask byte of 3 gives 3/255*255 = 3, so it
     * passes. Bytes 2 and 4 miss by 1 (over the 0.5 tolerance) and are discarded.
     */
    private static final String SHADER = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float stencilValue;\n uniform float alphaMask;\n" +
            "void main() {\n" +
            " vec4 m=texture2D(inputImageTexture, textureCoordinate);\n" +
            " float v=mix(m.b, m.a, alphaMask)*255.0;\n" +
            " if(abs(v-stencilValue*256.0)>0.5){discard;}\n" +
            " gl_FragColor=vec4(1.0);\n}\n";

    public StencilFilter() {
        super(null, 0, 0, 1);
        useVertexCoords = false;
        blendEnabled = false;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        uploadPending = true;
    }

    /** Uploads the mask for a surface of w x h (GL thread). */
    public void setOutputSize(int w, int h) {
        setViewSize(w, h);
        uploadPending = true;
    }

    public void prepare(int w, int h) {
        setOutputSize(w, h);
    }

    /** index / 256 */
    public void setStencilValue(float value) {
        this.stencilValue = value;
    }

    @Override
    public void render() {
        // Upload happens here, on the GL thread, because the setters only flag it. The old texture
        // is deleted first so each re-upload doesn't leave one behind.
        if (uploadPending && bitmap != null && !bitmap.isRecycled()) {
            if (textureId > 0) GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = TextureUtils.loadTexture(bitmap);
            // mask values must not be interpolated
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            uploadPending = false;
        }
        // Nothing is drawn until a mask is uploaded, for example when no bitmap was set.
        if (textureId <= 0) return;
        // Colour writes are off so only the stencil and other non-colour buffers change. They are
        // turned back on after, or every later pass would draw no colour.
        GLES20.glColorMask(false, false, false, false);
        super.render();
        GLES20.glColorMask(true, true, true, true);
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        uniform1f("stencilValue", stencilValue);
        // ALPHA_8 reads alpha; every other config reads blue.
        uniform1f("alphaMask", bitmap != null && bitmap.getConfig() == Bitmap.Config.ALPHA_8 ? 1f : 0f);
    }
}

/*
 * Draws the camera frame through the external OES shader while binding a second 2D texture and an
 * integer mode as uniforms. bindUniforms binds the texture from setSplitTextureId to the unit from
 * setTextureUnit after the base uniforms are set. getFragmentShader inserts the front or back
 * camera coordinate functions. The shader body reads only the camera texture; the split sampler
 * and mode are read only by code inserted at the effect placeholder.
 */
package com.velsavex.corephoto.filter.effect;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.SimpleFilter;
import com.velsavex.corephoto.gl.util.ShaderSnippets;
import com.velsavex.corephoto.util.Preferences;

public class SplitFilter extends SimpleFilter {
    private int textureUnit;
    private int splitTextureId;
    private int splitMode;

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // Leaves textureUnit as the active unit afterwards; the sampler uniform takes the plain
        // unit index, not GL_TEXTURE0 plus the index.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, splitTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTextureSplit"), textureUnit);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "splitMode"), splitMode);
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    @Override
    protected String getFragmentShader() {
        String shader = splitShader;
        // Read on every call, so the returned source matches the camera selected at that moment.
        boolean frontCamera = Preferences.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;

        if(frontCamera) {
            shader = shader.replace(ShaderSnippets.COORD_PLACEHOLDER, ShaderSnippets.COORD_FUNCTIONS_FRONT);
        }else{
            shader = shader.replace(ShaderSnippets.COORD_PLACEHOLDER, ShaderSnippets.COORD_FUNCTIONS_BACK);
        }
        return shader;
    }

    public void setTextureUnit(int textureUnit) {
        this.textureUnit = textureUnit;
    }

    public void setSplitTextureId(int splitTextureId) {
        this.splitTextureId = splitTextureId;
    }

    /**
     * Axes are swapped: texture s feeds getCoordY and t feeds getCoordX.
     */
    public static final String splitShader =
            "#extension GL_OES_EGL_image_external : require\n" +
                    " precision mediump float;\n"+
                    " varying vec2 textureCoordinate;\n"+
                    " uniform samplerExternalOES inputImageTexture;\n"+
                    " uniform sampler2D inputImageTextureSplit;\n"+
                    " uniform int splitMode;\n" +
                    ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COORD_PLACEHOLDER + ShaderSnippets.COMMON_FUNCTIONS +
                    "void main() { \n" +
                    " float coordY=getCoordY(textureCoordinate.s);\n" +
                    " float coordX=getCoordX(textureCoordinate.t);\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    ShaderSnippets.EFFECT_PLACEHOLDER +
                    "  gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";
}

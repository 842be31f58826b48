/*
 * Runs a shader pass over either the live camera frame or a bound 2D texture, passing vertical and
 * horizontal deltas as uniforms. The no-argument constructor selects camera mode, which uses the
 * external OES shader with front or back camera coordinate functions. The path constructor uses
 * the sampler2D shader and binds the texture from setTextureId on the unit from setTextureUnit.
 * render draws nothing until setInputs has received a non-null array, and blending, depth and
 * culling are off in both modes.
 */
package com.velsavex.corephoto.filter.blur;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.gl.util.ShaderSnippets;
import com.velsavex.corephoto.util.Preferences;

public class DirectionalBlurFilter extends BaseFilter2 {
    private float deltaV;  //vertical
    private float deltaH;  //horizontal

    private int textureUnit;
    private int inputTextureId;

    private boolean hasInput;

    public DirectionalBlurFilter(){
        this.hasInput = false;
        blendEnabled = false;
        depthEnabled = false;
        cullEnabled = false;
        // Makes getFragmentShader pick the OES shader and makes bindUniforms skip the 2D texture
        // binding.
        cameraInput = true;
    }


    public DirectionalBlurFilter(String path) {
        super(path, 0, 0, 1);
        cameraInput = false;
        blendEnabled = false;
        depthEnabled = false;
        cullEnabled = false;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "deltaV"), deltaV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "deltaH"), deltaH);
        if(!cameraInput){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnit);
        }
    }

    public void setDeltaV(float deltaV) {
        this.deltaV = deltaV;
    }

    public void setDeltaH(float deltaH) {
        this.deltaH = deltaH;
    }

    public void setTextureId(int textureId) {
        this.inputTextureId = textureId;
    }

    /**
     * Empty and without a super call, so the base class's size handling does not run for this
     * filter; the input texture comes only from setTextureId.
     */
    @Override
    public void onSizeChanged(int width, int height){
    }


    /**
     * Empty, so the texture given to setTextureId is not deleted when this filter is released.
     */
    @Override
    public void onRelease() {
    }

    @Override
    public void render() {
        if(hasInput) {
            super.render();
        }
    }

    @Override
    public void setInputs(Operation... inputs) {
        if(inputs != null){
            super.setInputs(inputs);
            hasInput = true;
        }
    }

    @Override
    protected String getFragmentShader() {
        if(cameraInput){
            String shader = fragmentShaderOes;
            boolean frontCamera = Preferences.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
            if(frontCamera) {
                shader = shader.replace(ShaderSnippets.COORD_PLACEHOLDER, ShaderSnippets.COORD_FUNCTIONS_FRONT);
                shader = shader.replace(ShaderSnippets.COORD_CALC_PLACEHOLDER, "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\nfloat   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n");
            }else{
                shader = shader.replace(ShaderSnippets.COORD_PLACEHOLDER, ShaderSnippets.COORD_FUNCTIONS_BACK);
                shader = shader.replace(ShaderSnippets.COORD_CALC_PLACEHOLDER, "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\nfloat coordX= sY+ (textureCoordinate.t+diffV)*fH;\n");
            }
            return shader;
        }else{
            return fragmentShader.replace(ShaderSnippets.COORD_CALC_PLACEHOLDER, "float coordY= sY+ (textureCoordinate.t+diffV)*fH;\nfloat coordX= sX+ (textureCoordinate.s+diffH)*fW;\n");
        }
    }

    public void setTextureUnit(int textureUnit) {
        this.textureUnit = textureUnit;
    }

    /**
     * Camera shader: fragments whose channelR is above 0.5 take blurPixel, which returns texel as
     * it is; the rest sample the camera at the computed coordinates and pass through effect.
     */
    private static final String fragmentShaderOes =
            "#extension GL_OES_EGL_image_external : require\n" +
            " precision highp float;\n" +
            " precision highp int;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " const highp float C=0.00390625; //1/256 \n" +
            " uniform highp float deltaV;\n" +
            " uniform highp float deltaH;\n" +
            " float kernel[5];\n"+
            " float channelR;\n" +
            ShaderSnippets.COMMON_DECLARATIONS +
    ShaderSnippets.COORD_PLACEHOLDER + ShaderSnippets.COMMON_FUNCTIONS +
    "vec3 blurPixel(){\n" +
            " return texel;\n" +
            "}\n" +
            "void main() { \n" +
            " float coordY=getCoordY(textureCoordinate.s);\n" +
            " float coordX=getCoordX(textureCoordinate.t);\n" +
    ShaderSnippets.EFFECT_PLACEHOLDER+

            "     if(channelR>0.5){texel=blurPixel();}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=effect(texel);}\n"  +
            "     gl_FragColor= vec4(texel, 1.0); \n" +
            "}\n";

    /**
     * Texture shader: texel is sampled before the effect placeholder so inserted code can read it,
     * and fragments whose channelR is above 0.5 are discarded.
     */
    private static String fragmentShader =
        "precision mediump float;\n" +
        " varying vec2 textureCoordinate;\n" +
        " uniform sampler2D inputImageTexture;\n" +
        " float channelR;\n" +

    ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COMMON_FUNCTIONS +
        "void main() { \n" +
            "\t    float coordX= sX+ textureCoordinate.s*fW;\n" +
            "\t    float coordY= sY+ textureCoordinate.t*fH;\n" +
            "     texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            ShaderSnippets.EFFECT_PLACEHOLDER +
            "     if(channelR>0.5){discard; }else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=effect(texel);}\n"  +

            "     gl_FragColor= vec4(texel, 1.0); \n" +
            "}\n";

}

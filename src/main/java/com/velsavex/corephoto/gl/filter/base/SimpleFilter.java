/*
 * Camera preview filter that builds its fragment shader from shared snippets and keeps a centre
 * crop of the preview in step with the view. The coordinate functions are chosen by the preferred
 * camera id when the shader is requested. Each setter for the view size, texture width or texture
 * height stores its value and then recomputes the crop through setSampling. Because every setter
 * recomputes, the call order does not matter, and the crop is right once all three sizes are
 * known.
 */
package com.velsavex.corephoto.gl.filter.base;

import android.hardware.Camera;

import com.velsavex.corephoto.gl.util.ShaderSnippets;
import com.velsavex.corephoto.util.Preferences;

/**
 * Camera preview filter: samples the external (OES) camera texture set with setTexture, centre-
 * crops the preview (setTextureWidth/Height) into the view (setViewSize) and applies the
 * operations. The coordinate functions follow the camera in use.
 */
public class SimpleFilter extends BaseFilter2 {

    private static final String CAMERA_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            " precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " uniform float angle;\n" +
            " float channelR;\n" +
            ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COORD_PLACEHOLDER + ShaderSnippets.COMMON_FUNCTIONS +
            ShaderSnippets.ROTATE_FUNCTIONS +
            "vec3 blurPixel(){ return texel; }\n" +
            "void main() {\n" +
            " vec2 st=rotateCoord(textureCoordinate, angle);\n" +
            " float coordY=getCoordY(st.s);\n" +
            " float coordX=getCoordX(st.t);\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            ShaderSnippets.EFFECT_PLACEHOLDER +
            " gl_FragColor = vec4(texel, alpha);\n}\n";

    public SimpleFilter() {
        super(null, 0, 0, 1);
        cameraInput = true;
        blendEnabled = false;
        useVertexCoords = false;
    }

    @Override
    protected String getFragmentShader() {
        // The front camera gets the functions that flip both axes; any other id gets the
        // back-camera functions.
        boolean front = Preferences.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        return CAMERA_SHADER.replace(ShaderSnippets.COORD_PLACEHOLDER,
                front ? ShaderSnippets.COORD_FUNCTIONS_FRONT : ShaderSnippets.COORD_FUNCTIONS_BACK);
    }

    /**
     * Each of the three size overrides recomputes the crop after the base class stores the value.
     */
    @Override
    public void setViewSize(float w, float h) {
        super.setViewSize(w, h);
        updateCrop();
    }

    @Override
    public void setTextureWidth(float w) {
        super.setTextureWidth(w);
        updateCrop();
    }

    @Override
    public void setTextureHeight(float h) {
        super.setTextureHeight(h);
        updateCrop();
    }

    /** The preview is landscape and shown turned by 90 degrees: view x runs along its height. */
    private void updateCrop() {
        // Until all sizes are positive, the whole texture is sampled, which also avoids dividing
        // by zero.
        if (textureWidth <= 0 || textureHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            setSampling(0, 0, 1, 1);
            return;
        }
        float previewAspect = textureHeight / textureWidth, viewAspect = viewWidth / viewHeight;
        // For example, a 1920x1080 preview gives 0.5625 and a 1080x1080 view gives 1, so the else
        // branch calls setSampling(0, 0.21875, 1, 0.5625).
        if (previewAspect > viewAspect) {
            float w = viewAspect / previewAspect;
            setSampling((1 - w) / 2, 0, w, 1);
        } else {
            float h = previewAspect / viewAspect;
            setSampling(0, (1 - h) / 2, 1, h);
        }
    }
}

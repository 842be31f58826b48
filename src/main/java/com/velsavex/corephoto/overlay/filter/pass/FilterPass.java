/*
 * Draws with one of two fragment programs, chosen by the inherited cameraInput flag that the
 * no-argument constructor sets. The region program blends two framebuffer textures across a soft
 * horizontal line, and the camera program averages five preview samples. getFragmentShader returns
 * the source, patching the camera one for the facing in use, and bindUniforms pushes the current
 * fields as uniforms. hitTest reads the same centre and blurSize that the shaders receive, so
 * moving the line and drawing it stay consistent.
 */
package com.velsavex.corephoto.overlay.filter.pass;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.util.ShaderSnippets;
import com.velsavex.corephoto.util.Preferences;

/**
 * Region pass. With two framebuffer textures (setSize) it shows the first above a line through
 * the centre and the second below, blended over blurSize; the operations (blends) read desTexel
 * (first) and srcTexel (second) and set texel. Made with no arguments it blurs the camera picture
 * by deltaH/deltaV (srcTexel; desTexel is the sharp picture).
 */
public class FilterPass extends BaseFilter2 {
    /**
     * Half-width of the region shader's soft band, also sent as blurV to the blend snippets; above
     * 0.05 it widens hitTest's handle band.
     */
    private float blurSize = 0.1f;
    /**
     * View fractions; centerY goes unchanged to hitTest and the region centerY uniform, but ptY
     * gets it flipped for region textures.
     */
    private float centerX = 0.5f, centerY = 0.5f;
    /**
     * Step between camera blur samples; the five taps reach two steps on each side of the pixel.
     */
    private float deltaH, deltaV;
    /**
     * Set only through setSize and bound only in region mode, to units 0 and 1.
     */
    private int textureA, textureB;

    /**
     * desTexel and srcTexel are declared before EFFECT_PLACEHOLDER so a blend snippet can read
     * them and overwrite texel; comparing 1.0-t puts the first texture above the line, and the
     * 0.0001 keeps smoothstep's edges apart when blurSize is 0.
     */
    private static final String REGION_SHADER =
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture1;\n" +
            " uniform float centerY;\n uniform float blurSize;\n" +
            " uniform float ptX;\n uniform float ptY;\n uniform float blurV;\n" +
            " float channelR;\n" +
            ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COORD_PLACEHOLDER + ShaderSnippets.COMMON_FUNCTIONS +
            "void main() {\n" +
            " float coordX=textureCoordinate.s;\n float coordY=textureCoordinate.t;\n" +
            " vec3 desTexel=texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            " vec3 srcTexel=texture2D(inputImageTexture1, textureCoordinate).rgb;\n" +
            " float f=smoothstep(centerY-blurSize, centerY+blurSize+0.0001, 1.0-textureCoordinate.t);\n" +
            " texel=mix(desTexel, srcTexel, f);\n" +
            ShaderSnippets.EFFECT_PLACEHOLDER +
            " gl_FragColor=vec4(texel, alpha);\n}\n";

    /**
     * texel starts as the five-tap average and alpha is fixed at 1, so a snippet that does nothing
     * shows the blurred preview.
     */
    private static final String CAMERA_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            " precision highp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " uniform float deltaH;\n uniform float deltaV;\n" +
            " uniform float ptX;\n uniform float ptY;\n uniform float blurV;\n" +
            " float channelR;\n" +
            ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COORD_PLACEHOLDER + ShaderSnippets.COMMON_FUNCTIONS +
            "vec3 blurPixel(){\n vec3 c=vec3(0.0);\n" +
            " for(int i=-2;i<=2;i++){ c+=sampleAt(float(i)*deltaH, float(i)*deltaV); }\n return c/5.0;\n}\n" +
            "void main() {\n" +
            " float coordY=getCoordY(textureCoordinate.s);\n float coordX=getCoordX(textureCoordinate.t);\n" +
            " vec3 desTexel=texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n vec3 srcTexel=blurPixel();\n" +
            " texel=srcTexel;\n" +
            ShaderSnippets.EFFECT_PLACEHOLDER +
            " gl_FragColor=vec4(texel, 1.0);\n}\n";

    /** Camera blur pass. */
    public FilterPass() {
        // No asset path and one texture; cameraInput then selects CAMERA_SHADER and the delta
        // uniforms below.
        super(null, 0, 0, 1);
        cameraInput = true;
        blendEnabled = false;
        useVertexCoords = false;
    }

    public FilterPass(String path, int unit, int index, int count) {
        super(path, unit, index, count);
        useVertexCoords = false;
        useTextureCoords = false;
    }

    @Override
    protected String getFragmentShader() {
        if (!cameraInput) return REGION_SHADER;
        // The camera id is read each time the source is requested, so the mapping matches the
        // camera selected at that moment.
        boolean front = Preferences.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Front facing uses 1 - sY - ... for coordX, mirroring the back camera's sY + ...; coordY
        // is built the same way for both.
        return CAMERA_SHADER.replace(ShaderSnippets.COORD_PLACEHOLDER, front ? ShaderSnippets.COORD_FUNCTIONS_FRONT : ShaderSnippets.COORD_FUNCTIONS_BACK)
                .replace(ShaderSnippets.COORD_CALC_PLACEHOLDER, front
                        ? "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\nfloat coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n"
                        : "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\nfloat coordX= sY+ (textureCoordinate.t+diffV)*fH;\n");
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // the blends' names; region textures have t upwards
        uniform1f("ptX", centerX);
        // Example: centerY 0.3 gives ptY 0.3 for the camera but 0.7 for the region textures.
        uniform1f("ptY", cameraInput ? centerY : 1 - centerY);
        uniform1f("blurV", blurSize);
        if (cameraInput) {
            uniform1f("deltaH", deltaH);
            uniform1f("deltaV", deltaV);
            // The camera program has no second sampler and no centerY or blurSize uniforms.
            return;
        }
        // textureA on unit 0 feeds desTexel and textureB on unit 1 feeds srcTexel.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureA);
        uniform1i("inputImageTexture", 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureB);
        uniform1i("inputImageTexture1", 1);
        uniform1f("centerY", centerY);
        uniform1f("blurSize", blurSize);
    }

    /** The two framebuffer textures to blend (not a size). */
    @Override
    public void setSize(int textureA, int textureB) {
        this.textureA = textureA;
        this.textureB = textureB;
    }

    /** 0 or 1: the side of the line (x, y in 0..1); 2: on the line's handle. */
    public int hitTest(float x, float y) {
        // Example: centre (0.5, 0.5) and blurSize 0.02 give a half-height of 0.05, so (0.6, 0.53)
        // returns 2, while (0.9, 0.53) misses the 0.25 width and returns 1.
        if (Math.abs(y - centerY) < Math.max(blurSize, 0.05f) && Math.abs(x - centerX) < 0.25f) return 2;
        return y < centerY ? 0 : 1;
    }

    public float getBlurSize() { return blurSize; }

    public void setBlurSize(float blurSize) { this.blurSize = blurSize; }

    public float getCenterX() { return centerX; }

    public float getCenterY() { return centerY; }

    public void setCenterX(float centerX) { this.centerX = centerX; }

    public void setCenterY(float centerY) { this.centerY = centerY; }

    public void setDeltaH(float deltaH) { this.deltaH = deltaH; }

    public void setDeltaV(float deltaV) { this.deltaV = deltaV; }
}

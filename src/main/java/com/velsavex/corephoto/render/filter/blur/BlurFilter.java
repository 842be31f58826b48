package com.velsavex.corephoto.render.filter.blur;

import android.hardware.Camera;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.util.ShaderSnippets;
import com.velsavex.corephoto.util.Preferences;

/**
 * Final pass of the shape / blurred-background editors and the shape camera: texel is the photo,
 * patternTexel its blurred copy (blur grows with split), then the operations (source, shape mask,
 * effect) mix them. In split mode (blur type 0.5) only a centred box of relative size split is
 * drawn, over the blurred layer below.
 */
public class BlurFilter extends BaseFilter2 {
    private float blurType;
    private float split;
    private int maskId;
    private int mode;

    /**
     * The blur is a 5x5 box average of 25 samples at step d = 0.003*(1+4*split). For example,
     * split 0.5 gives d = 0.009, so samples reach ±0.018 of the texture. In split mode the
     * fragments outside the centred box of half-size 0.5*split are discarded. For example, split
     * 0.8 keeps 0.1..0.9 on both axes.
     */
    private static final String BODY =
            " uniform float blurType;\n uniform float split;\n uniform float maskId;\n" +
            " float channelR;\n" +
            ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COORD_PLACEHOLDER + ShaderSnippets.COMMON_FUNCTIONS +
            "vec3 blurPixel(){\n vec3 c=vec3(0.0);\n float d=0.003*(1.0+split*4.0);\n" +
            " for(int i=-2;i<=2;i++){ for(int j=-2;j<=2;j++){ c+=sampleAt(float(i)*d, float(j)*d); } }\n return c/25.0;\n}\n" +
            "void main() {\n" +
            " vec2 d=abs(textureCoordinate-vec2(0.5));\n" +
            " if(blurType==0.5 && max(d.x, d.y)>0.5*split){discard;}\n" +
            "{COORDS}" +
            " texel=texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " patternTexel=blurPixel();\n" +
            ShaderSnippets.EFFECT_PLACEHOLDER +
            " gl_FragColor=vec4(texel, 1.0);\n}\n";

    /** Camera input; mode is the view's render mode. */
    public BlurFilter(int mode) {
        // blendEnabled is false and the shader always writes alpha 1.0, so drawn fragments replace
        // what is below. Only the discarded ones let the lower layer show.
        super(null, 0, 0, 1);
        this.mode = mode;
        cameraInput = true;
        blendEnabled = false;
        useVertexCoords = false;
    }

    /** 2D input (setInputTexture) on the unit. */
    public BlurFilter(String path, int unit) {
        super(path, unit);
        useVertexCoords = false;
        useTextureCoords = false;
    }

    @Override
    protected String getFragmentShader() {
        if (!cameraInput) {
            return "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n"
                    + BODY.replace("{COORDS}", " float coordX=getCoordX(textureCoordinate.s);\n float coordY=getCoordY(textureCoordinate.t);\n");
        }
        // Front or back is read once, when the shader text is built. A camera switch needs the
        // shader built again.
        boolean front = Preferences.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // On the external camera texture the axes are swapped: coordY comes from s and coordX from
        // t. The front variant also flips coordX.
        return ("#extension GL_OES_EGL_image_external : require\n precision mediump float;\n varying vec2 textureCoordinate;\n"
                + " uniform samplerExternalOES inputImageTexture;\n"
                + BODY.replace("{COORDS}", " float coordY=getCoordY(textureCoordinate.s);\n float coordX=getCoordX(textureCoordinate.t);\n"))
                .replace(ShaderSnippets.COORD_PLACEHOLDER, front ? ShaderSnippets.COORD_FUNCTIONS_FRONT : ShaderSnippets.COORD_FUNCTIONS_BACK)
                .replace(ShaderSnippets.COORD_CALC_PLACEHOLDER, front
                        ? "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\nfloat coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n"
                        : "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\nfloat coordX= sY+ (textureCoordinate.t+diffV)*fH;\n");
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        uniform1f("blurType", blurType);
        uniform1f("split", split);
        // maskId is stored as an int but is sent as a float, matching the uniform float declared
        // in BODY.
        uniform1f("maskId", maskId);
    }

    /** 0 colour source, 0.1 other source, 0.5 split mode, 1 mask by id. */
    public float getBlurType() {
        return blurType;
    }

    /**
     * The shader compares blurType == 0.5 exactly, so split mode needs exactly 0.5.
     */
    public void setBlurType(float blurType) {
        this.blurType = blurType;
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
    }

    /** The framebuffer texture holding the photo. */
    public void setInputTexture(int texture) {
        setTexture(texture);
    }

    public void setRenderMode(int mode) {
        this.mode = mode;
    }

    public void setSplit(float split) {
        this.split = split;
        setSplitV(split);
    }
}

/*
 * Supplies the shader for a free-form overlay photo. It flips the coordinate, rotates it by angle
 * about the centre, samples, and runs the operation snippet. It then fades alpha near the quad's
 * edges, with blurDis bound after the base class's uniforms.
 */
package com.velsavex.corephoto.overlay.filter.pass;

import android.content.Context;

import com.velsavex.corephoto.filter.effect.BorderOverlay;
import com.velsavex.corephoto.gl.util.ShaderSnippets;

/**
 * Free-form photo whose edges fade out over blurDis (a fraction of its size).
 */
public class OverlayPass extends BorderOverlay {
    /**
     * Fade width in texture coordinates, measured from the nearest edge.
     */
    private float blurDis = 0.05f;

    /**
     * At xx=yy=0.5 both coords stay 0.5, so rotation pivots on the centre; with blurDis 0.05, a
     * pixel 0.025 from the edge keeps about half its alpha, and the 0.0001 keeps smoothstep
     * defined at blurDis 0.
     */
    private static final String SHADER = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n uniform float flipV;\n uniform float angle;\n uniform float blurDis;\n" +
            ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COMMON_FUNCTIONS +
            "void main() {\n" +
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
            " float coordY= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            ShaderSnippets.EFFECT_PLACEHOLDER +
            " float e=min(min(textureCoordinate.s, 1.0-textureCoordinate.s), min(textureCoordinate.t, 1.0-textureCoordinate.t));\n" +
            " gl_FragColor= vec4(texel, alpha*smoothstep(0.0, blurDis+0.0001, e));\n}\n";

    public OverlayPass(Context context, String path, int mode) {
        super(context, path, mode);
    }

    @Override
    protected String getFragmentShader() {
        return SHADER;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        uniform1f("blurDis", blurDis);
    }

    public void setBlurDis(float blurDis) {
        this.blurDis = blurDis;
    }

    public void setTotal(int total) {
        setTotalCount(total);
    }
}

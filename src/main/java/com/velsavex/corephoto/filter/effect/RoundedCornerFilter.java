/*
 * Masks the four corners of a quad with rounded cut-outs, painting only the area outside each
 * corner arc and discarding every other fragment. The fill is either a solid color from setColor
 * or a texture chosen by setSources, selected by sampleMode. bindUniforms passes sampleMode as
 * param, together with the radius, the aspect ratios and the crop rectangle. Calling setColor
 * after setSources switches the fill back to solid color.
 */
package com.velsavex.corephoto.filter.effect;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.operation.background.color.ColorSource;
import com.velsavex.corephoto.render.operation.background.image.ProportionalSource;

public class RoundedCornerFilter extends BaseFilter2 {

    private RectF cropRect;

    private float ratioW;
    private float ratioH;

    /**
     * The shader reads this as param: 0 is solid color, 0.5 direct sampling, 0.25 proportional
     * sampling and 1.0 tiled; its exact equality tests hold because these values are exact in
     * float.
     */
    private float sampleMode; //0, 0.5, 0.25, 1.0
    private float radius;

    private float red;
    private float green;
    private float blue;


    public RoundedCornerFilter(){
        blendEnabled = false;
        depthEnabled = false;
        cullEnabled = false;
        setColor(0xff888888);
        sampleMode = 0f;
        ratioW = 1f;
        ratioH = 1f;
    }

    @Override
    protected void bindUniforms() {
        // Textures are bound only in textured modes; the sampler is fixed to unit 0, so the
        // texture stored under key 0 is the one sampled.
        if(textures.size() > 0 && sampleMode != 0f) {
            for (int i = 0; i < textures.size(); i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textures.keyAt(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.valueAt(i));
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sX"), sampleX);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sY"), sampleY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fW"), sampleW);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fH"), sampleH);
        }

        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "ratioW"), ratioW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "ratioH"), ratioH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "radius"), radius);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "param"), sampleMode);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), red, green, blue);
        // Without a crop rectangle, rectf keeps the value it was last given in this program, or
        // zero if it was never set after linking.
        if(cropRect != null) {

            // rectf.z and rectf.w scale s and t in the shader: left 0.1, top 0.2, right 0.5 and
            // bottom 0.4 give (0.1, 0.4, 0.5, 0.4), so s = 1 maps to 0.6.
            GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, "rectf"), cropRect.left, 1f - cropRect.top - cropRect.bottom, cropRect.right, cropRect.bottom);
        }
    }


    public void setRadius(float radius){
        this.radius = radius;
    }

    /**
     * Reads 0xAARRGGBB and ignores alpha; dividing by 255 makes 0xff map to 1.0.
     */
    public void setColor(int c){
        // 0xff888888 gives 0x88 = 136 for each channel, about 0.533 after the division.
        blue = ((c)&0xff);
        green=((c>>8)&0xff);
        red=((c>>16)&0xff);
        red/=255f;
        green/=255f;
        blue/=255f;
        sampleMode = 0f;
    }

    public void setCropRect(RectF rect){
        this.cropRect = rect;
    }

    @Override
    public void setSources(boolean clear, Operation... sources) {
        // Only the first source decides the mode; a null or empty array leaves it unchanged.
        super.setSources(clear, sources);

        if(sources != null && sources.length > 0) {
            if (sources[0] instanceof ProportionalSource && ((ProportionalSource)sources[0]).isProportional()) {
                sampleMode = 0.25f;
            }else if (sources[0] instanceof ColorSource) {
                sampleMode = 1.0f;
            } else{
                sampleMode = 0.5f;
            }
        }
    }

    @Override
    protected String getFragmentShader() {
        // A fragment is painted only inside a corner square and farther than radius from that
        // corner's arc centre, measured after dividing by ratioW and ratioH. With radius 0.1 and
        // both ratios 1, the corner zones are s and t below 0.1 or above 0.9, the lower-left
        // centre is (0.1, 0.1), and (0, 0) lies 0.141 away, so it is painted. Mode 1.0 repeats the
        // texture four times along each axis through fract.
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform vec3 color;\n" +
                " uniform float param;\n" +
                " uniform float ratioW;\n" +
                " uniform float ratioH;\n" +
                " uniform float radius;\n" +
                " uniform vec4 rectf;\n" +
                " uniform float sX; // start of x and y. \n" +
                " uniform float sY; \n" +
                " uniform float fW;  //sample proportionally \n" +
                " uniform float fH; \n" +
                "" +
                " void main() { \n" +
                " float s=textureCoordinate.s; \n" +
                " float t=textureCoordinate.t; \n" +
                " float alpha=0.0;" +
                " if(abs(s-0.5)>(0.5-radius*ratioW) && abs(t-0.5)>(0.5-radius*ratioH)){\n" +
                "   float cx, cy;\n" +
                "   if(s<0.5){cx=radius*ratioW;}else{cx=1.0-radius*ratioW;}\n" +
                "   if(t<0.5){cy=radius*ratioH;}else{cy=1.0-radius*ratioH;}\n" +
                "   if(length(vec2((s-cx)/ratioW, (t-cy)/ratioH))>radius){alpha=1.0;}\n" +
                " }\n" +
                " if(alpha==1.0){" +
                "     vec3 texel=color;\n"+
                "     vec2 coord=vec2(rectf.x+rectf.z*textureCoordinate.s, rectf.y+rectf.w*textureCoordinate.t);\n" +
                "     if(param==0.5){texel=texture2D(inputImageTexture, coord).rgb;}\n"+
                "     else if(param==0.25){texel=texture2D(inputImageTexture, vec2(sX+coord.x*fW, sY+coord.y*fH)).rgb;}\n" +
                "     else if(param==1.0){texel=texture2D(inputImageTexture, fract(coord*4.0)).rgb;}\n" +
                "     gl_FragColor = vec4(texel, alpha); " +
                "  }else{" +
                "discard;" +
                "}\n" +
                "}\n";
    }

    public void setRatio(float ratioW, float ratioH) {
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }
}

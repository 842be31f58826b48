/*
 * Draws a named image overlay that can be mirrored, rotated about its centre and faded.
 * bindUniforms passes the inherited flip, angle and alpha state to the shader, and updateSize fits
 * the width inside the view and derives the height from the image aspect ratio.
 */
package com.velsavex.corephoto.gl.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;

public class NamedAlphaFilter extends BaseFilter2 {
    /**
     * xx and yy mirror the coordinate when flipH or flipV is 1, and coordX and coordY rotate that
     * point by angle about 0.5,0.5, so angle 0 samples xx,yy unchanged. Fully opaque texels take
     * the alpha uniform, while translucent ones keep their own alpha.
     */
    public static String fragmentShader="precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float angle;\n" +
            " uniform float alpha; \n" +
            "void main() { \n" +
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
            " float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
            " vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n" +
            " float fAlpha=texel.a==1.0?alpha:texel.a;\n"+
            " gl_FragColor=vec4(texel.rgb, fAlpha); \n" +
            "}\n";

    private String name;

    public NamedAlphaFilter(String path, String name) {
        super(path, 0, 0, 1);
        this.name=name;
    }

    @Override
    protected void bindUniforms() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0+inputTextureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);

        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), inputTextureUnit);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "flipH"), flipH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "flipV"), flipV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "angle"), angle);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "alpha"), alpha);
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }

    @Override
    public void updateSize(){
        float widthFactor=getWidth();
        float screenWidth=getViewWidth();
        // keep the overlay narrower than the view
        if(widthFactor>screenWidth){ widthFactor=screenWidth-20;
        }
        // A width of 1200 in a 1080 view is clamped to 1060, and a 400x200 image then gets height
        // 530; a width equal to the view width is kept.
        setWidth(widthFactor);
        setHeight(widthFactor*getImageHeight()/getImageWidth());

        // These are fractions of the view, e.g. 1060/1080 is about 0.98.
        relativeWidth=getWidth()/getViewWidth();
        relativeHeight=getHeight()/getViewHeight();
    }

    public String getName(){
        return name;
    }
}

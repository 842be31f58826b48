/*
 * Draws a small image overlay that can be mirrored, rotated about its centre and faded, and is
 * always sized to a quarter of the view width at the image's aspect ratio.
 */
package com.velsavex.corephoto.gl.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;

public class RotatedAlphaFilter extends BaseFilter2 {
	/**
	 * xx and yy flip when flipH or flipV is 1, and coordX and coordY rotate by angle about
	 * 0.5,0.5, so angle 0 with no flips samples textureCoordinate unchanged. Opaque texels take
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
	public RotatedAlphaFilter(String path, int index) {
		super(path, 1, index, 1);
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
	protected void updateSize(){
		// A 1080-wide view gives width 270; a 400x200 image then gets height 135, and
		// relativeWidth becomes 0.25.
		setWidth(getViewWidth()/4.0f);
		setHeight(getWidth()*getImageHeight()/getImageWidth());
	
		relativeWidth=getWidth()/getViewWidth();
		relativeHeight=getHeight()/getViewHeight();
	}
}

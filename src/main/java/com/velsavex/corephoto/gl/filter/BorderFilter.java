/*
 * Draws a solid frame by painting a fixed opaque colour on fragments within w of a vertical edge
 * or within h of a horizontal edge, and discarding the rest.
 */
package com.velsavex.corephoto.gl.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;

public class BorderFilter extends BaseFilter2 {
	private float widthRatio;
	private float heightRatio;
	protected static String fragmentShader = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform float w;\n uniform float h;\n void main() { \n" +
			"  float ds=abs(textureCoordinate.s-0.5);\n  float dt=abs(textureCoordinate.t-0.5);\n  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(0.617, 0.046, 0.0625, 1.0); }else{discard;}}\n";

	public BorderFilter() {
		super("", -1, -1, -1);
	}

	@Override
	protected void bindUniforms() {
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "w"), widthRatio);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "h"), heightRatio);
	}

	public void setBorderWidth(float w){
		// Turns a border width into fractions of the scaled size, e.g. w=10 at width 500 and
		// scaleX 1 gives 0.02.
		this.widthRatio= w / (getWidth()*scaleX);
		this.heightRatio= w / (getHeight()*scaleY);
	}


	@Override
	protected String getFragmentShader() {
		return fragmentShader;
	}
}

/*
 * Fills the output with a solid colour or an input texture, selected by mode and passed to the
 * shader as param. setInputs hands the operations to the base class, then applyMode picks a
 * texture mode from the first one.
 */
package com.velsavex.corephoto.gl.filter;

import android.graphics.Color;
import android.opengl.GLES20;

import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.operation.background.color.ColorSource;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;

public class ColorOverlayFilter extends BaseFilter2 {
	// 0 = solid color, 0.5 = texture, 1 = tiled texture
	protected float mode;
	private float colorR;
	private float colorG;
	private float colorB;

	public ColorOverlayFilter() {
		super("", -1, 0, 1);
		this.useExtraTextureCoords = false;
		this.useVertexCoords = false;
		this.useTextureCoords = false;
		setColor(Color.GRAY);
		mode=0;
	}

	@Override
	protected void bindUniforms() {
		// Textures are bound only in a texture mode. Each entry binds its own unit and repoints
		// inputImageTexture, so with several entries the last key wins.
		if(textures.size()>0){
		if(mode !=0){
		for(int i=0;i<textures.size();i++){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0+textures.keyAt(i));
		    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.valueAt(i));
		    GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), textures.keyAt(i));
		}}}
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "param"), mode);
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "color"), colorR, colorG, colorB);
	}
	
	public void setColor(int c) {
		// Alpha is discarded. For example, 0x336699 gives red 0x33, green 0x66 and blue 0x99,
		// which become 0.2, 0.4 and 0.6, and setting a colour always returns to solid fill.
		int blue = c & 255;
		int green = (c >> 8) & 255;
		int red = (c >> 16) & 255;
		// Dividing by 255 makes full intensity 255 map to exactly 1.0.
		colorR = red / 255.0f;
		colorG = green / 255.0f;
		colorB = blue / 255.0f;
		mode=0;
	}
	@Override
	public void setInputs(Operation... operations) {
		super.setInputs(operations);
		applyMode(operations);
	}
	
	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform float param;\n uniform vec3 color;\n void main() { \n " +
				"    if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n " +
				"    else if(param==0.5){ gl_FragColor = texture2D(inputImageTexture,textureCoordinate); }\n " +
				"    else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0)); }\n" +
				"}\n";
	}

	/**
	 * A ColorSource first input picks tiled mode 1.0 and anything else picks 0.5; null or empty
	 * input leaves the mode unchanged.
	 */
	protected void applyMode(Operation... operations) {
		if(operations!=null && operations.length>0) {
			if (operations[0] instanceof ColorSource) {
				mode = 1.0f;
			} else {
				mode=0.5f;
			}
		}
	}

}

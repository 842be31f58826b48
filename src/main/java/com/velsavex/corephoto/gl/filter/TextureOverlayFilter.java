package com.velsavex.corephoto.gl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.gl.effect.background.image.ProportionalSource;
import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.BitmapEffects;

public class TextureOverlayFilter extends ColorOverlayFilter {
	private float opacity;

	public TextureOverlayFilter() {
		// Mode 0.25 is the proportional texture mode; the shader handles it together with 0.5 in
		// the same sampled branch.
		mode=0.25f;
		opacity=0.2f;
	}

	@Override
	protected void bindUniforms() {
		super.bindUniforms();
		// The sampling window and flip uniforms are set after the base uniforms, for every mode.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sX"), sampleX);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sY"), sampleY);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "fW"), sampleWidth);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "fH"), sampleHeight);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "flipH"), flipH);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "flipV"), flipV);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "angle"), angle);
	}

	public void setOpacity(float value){
		this.opacity=value;
	}

	@Override
	protected void loadTextures(Operation op) {
		// Proportional sources are decoded at no more than 256 by 256 and blurred on the CPU, so
		// the filter size follows the image aspect.
		if(op instanceof ProportionalSource && ((ProportionalSource)op).isProportional()){
			Bitmap input=AppUtils.decodeScaledFile(op.getTexturePaths()[0], 256, 256);
			if(input!=null){
				setWidth(input.getWidth());
				setHeight(input.getHeight());
				setImageWidth(input.getWidth());
				setImageHeight(input.getHeight());
				proportionalSampling=true;
				// Sampling has to be recomputed after the new image size is set, because the
				// window depends on both image and view size.
				updateSampling((int) getViewWidth(), (int) getViewHeight());
				Logger.debug("OpenGLOverlay", "loadOpTextures() sX:"+ sampleX+" sY:"+ sampleY+" fW:"+ sampleWidth+" fH:"+ sampleHeight);
				
				// Opacity sets the blur radius, for example 0.2 gives a radius of 10.
				BitmapEffects.blur(input, (int)(opacity*50), true);
				int result=TextureUtils.loadTexture(input);
				input.recycle();
				// A failed upload, -1, leaves no texture registered for that index.
				if(result!=-1){
					textures.put(op.getTextureIndex(), result);
				}
			}
		}else{
			// Non-proportional sources sample the whole texture, so a window left by an earlier
			// proportional source is cleared.
			sampleY=0;
			sampleX=0;
			sampleHeight=1;
			sampleWidth=1;
			super.loadTextures(op);
		}
	}
	
	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform vec3 color;\n uniform float param;\n " +
				"uniform float sX; // start of x and y. \n uniform float sY; \n uniform float fW;  //sample proportionally \n uniform float fH; \n " +
				"uniform float flipH;\n uniform float flipV;\n uniform float angle;\n void main() { \n" +
				" float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
				" float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
			     "\tfloat coordX= sX+ xx*fW;\n" +
			     "\tfloat coordY= sY+ yy*fH;\n " +
				"if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n " +
				"else if(param==0.5 || param==0.25){ gl_FragColor = texture2D(inputImageTexture, vec2(coordX, coordY)); }\n " +
				"else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0)); }\n}\n";
	}

	@Override
	protected void applyMode(Operation... operations) {
		if(operations!=null && operations.length>0){
			// The proportional check has to come before the parent's ColorSource test, otherwise
			// such sources would fall back to 0.5 or 1.0.
			if(operations[0] instanceof ProportionalSource && ((ProportionalSource) operations[0]).isProportional()){
				mode=0.25f;
			}else{
				super.applyMode(operations);
			}
		}
	}

	public float getOpacity() {
		return opacity;
	}
	
	public void flipVertical(){
		// The flip can only be switched on here; nothing in this class resets it.
		flipV=1;
	}
}

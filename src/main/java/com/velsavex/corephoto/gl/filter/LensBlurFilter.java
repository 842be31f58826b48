/*
 * Renders a lens blur from a stack-blurred copy of the image bound on unit 0 and a mask made from
 * the same file on unit 7. The focus point, blur amount and mask strength are passed as uniforms,
 * and the blend comes from the shared lens-blur snippets. reloadSourceTexture rebuilds only the
 * blurred source, which is how a new blurRadius takes effect.
 */
package com.velsavex.corephoto.gl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.util.ShaderSnippets;
import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.BitmapEffects;

public class LensBlurFilter extends BaseFilter2 {
	private float pointX;
	private float pointY;
	private float blurValue;
	/**
	 * Scaled by 50 into the stack-blur radius, so 0.3 gives 15; it is read only when a source
	 * texture is built.
	 */
	private float blurRadius=0.3f;
	private int sourceTexture;
	private int maskTexture;
	/**
	 * Multiplies the blurred source colour in the shader: 1 leaves it unchanged, softenMask sets
	 * 0.7 and resetMask restores 1.
	 */
	private float maskValue=1f;


	private static String fragmentShader ="precision mediump float;\n" +
			" varying vec2 textureCoordinate;\n" +
			" uniform sampler2D inputImageTexture;\n" +
			" uniform float ptX;\n" +
			" uniform float ptY;\n" +
			" uniform float blurV;\n" +
			" uniform float maskV;\n" +
			" uniform vec4 sampleCoord1;\n" +
			" uniform vec4 sampleCoord2;\n"+
			ShaderSnippets.LENS_BLUR_DECLARATIONS +
			ShaderSnippets.LENS_BLUR_FUNCTIONS +
			"float distance(float x, float y, float a, float b, float c){\n" +
			" float d1= abs(a*x+b*y+c);\n" +
			" float d2= sqrt(a*a+b*b);\n" +
			" return d1/d2;}\n" +
			" vec3 blurPixel(){return texel;}\n" +
			"void main() { \n" +
			"float s=textureCoordinate.x;\n" +
			"float t=textureCoordinate.y;\n" +
			"float s1=sampleCoord1.x + s*sampleCoord1.z;\n" +
			"float t1=sampleCoord1.y + t*sampleCoord1.w;\n" +
			"float s2=sampleCoord2.x + s*sampleCoord2.z;\n" +
			"float t2=sampleCoord2.y + t*sampleCoord2.w;\n" +
			"vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n" +
			"vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n" +
			" srcTexel = srcTexel * maskV;\n" +
			ShaderSnippets.LENS_BLUR_MAIN+
			" gl_FragColor= vec4(texel, 1.0); \n" +
			"}\n";

	public LensBlurFilter(String name) {
		super(name, 0);
		this.resetDefaults();
	}

	@Override
	protected void bindUniforms(){
		super.bindUniforms();
		// These textures are bound after super.bindUniforms, so any binding it made on units 0 or
		// 7 is replaced.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);

	    GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "ptX"), pointX);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "ptY"), pointY);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "blurV"), blurValue);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "maskV"), maskValue);

		// Both sample windows cover the full texture with offset 0,0 and scale 1,1, so s1=s2=s and
		// t1=t2=t.
		GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "sampleCoord1"), 0, 0, 1, 1);
		GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "sampleCoord2"), 0, 0, 1, 1);
	}

	public void setMaskValue(float v){
		this.maskValue=v;
	}

	@Override
	public void loadTextures(int targetWidth, int targetHeight) {
		// The mask is decoded at the target size; if decoding fails, maskTexture keeps its
		// previous id.
		Bitmap maskBm= AppUtils.decodeScaledFile(getImagePath(), targetWidth, targetHeight);
	    if(maskBm!=null){
	    	maskTexture=TextureUtils.loadTexture(maskBm);
	    	maskBm.recycle();
	    }	
	    
		// The source is requested at 512x512, and the decoded size becomes this filter's width and
		// height.
		Bitmap input=AppUtils.decodeScaledFile(getImagePath(), 512, 512);
	    if(input!=null){
	    	setWidth(input.getWidth());
	    	setHeight(input.getHeight());
	    	// The radius is (int)(50*blurRadius), so the default 0.3 blurs by 15 before upload;
	    	// the bitmap is then recycled.
	    	BitmapEffects.stackBlur(input, (int)(50*blurRadius), true);
	    	sourceTexture=TextureUtils.loadTexture(input);
	    	input.recycle(); 
	    }		
	}
	@Override
	protected String getFragmentShader() {
		return fragmentShader;
	}

	public void setPointX(float _ptX){
		this.pointX=_ptX;
	}
	public void setPointY(float _ptY){
		this.pointY=_ptY;
	}
	public void reloadSourceTexture(){
		// The old source texture is freed first; an id of 0 means none has been created yet.
		if(sourceTexture !=0){
			GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
		}
		// This rebuild requests 256x256 instead of the 512 that loadTextures uses.
		Bitmap input=AppUtils.decodeScaledFile(getImagePath(), 256, 256);
	    if(input!=null){
	    	setWidth(input.getWidth());
	    	setHeight(input.getHeight());
	    	BitmapEffects.stackBlur(input, (int)(50*blurRadius), true);
	    	sourceTexture=TextureUtils.loadTexture(input);
	    	input.recycle();
	    }
	}
	public void setBlurValue(float _blurV){
		this.blurValue=_blurV;
	}

	/**
	 * Centres the focus point at 0.5,0.5 and sets blur 0.05; blurRadius and maskValue are left as
	 * they are.
	 */
	public void resetDefaults(){
		this.pointX=this.pointY=0.5f;
		this.blurValue=0.05f;
	}

	public void setBlurRadius(float _blurRadius){
		this.blurRadius=_blurRadius;
	}
	public void softenMask(){
		this.maskValue=0.7f;
	}

	public void resetMask(){
		this.maskValue=1f;
	}

	public float getPointX() {
		return pointX;
	}

	public float getPointY() {
		return pointY;
	}

	public float getBlurValue() {
		return blurValue;
	}

	public float getBlurRadius() {
		return blurRadius;
	}
}

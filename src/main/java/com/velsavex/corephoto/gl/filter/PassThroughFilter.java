/*
 * Copies a texture to the output: every stored texture is bound to its unit, and the sampler reads
 * unit 1.
 */
package com.velsavex.corephoto.gl.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;

public class PassThroughFilter extends BaseFilter2{
	private static String fragmentShader = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n void main() { \n" +
			"     gl_FragColor =texture2D(inputImageTexture,textureCoordinate);\n" +
			"}\n";
	public PassThroughFilter()
	{
		super("", -1, -1, 1);
		this.useVertexCoords = false;
		this.useTextureCoords = false;
		this.useExtraTextureCoords = false;
	}
	
	@Override
	protected void bindUniforms(){
		if(textures.size()>0 ){
			if(textures.size()>0){
				for(int i=0;i<textures.size();i++){
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0+textures.keyAt(i));
				    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.valueAt(i));
				}
			}
			// The sampler is fixed to unit 1 whatever keys were bound above, so only a texture on
			// unit 1 is drawn.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 1);
		}
	}
	@Override
	protected String getFragmentShader() {
		return fragmentShader;
	}
}

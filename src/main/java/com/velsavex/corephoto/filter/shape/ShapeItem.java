/*
 * Describes one shape mask whose asset path joins shapeName and index; that path serves as both
 * the cached thumbnail and the texture, and getShaderSnippet emits GLSL that picks pixels by the
 * mask's red channel.
 */
package com.velsavex.corephoto.filter.shape;

import android.graphics.Bitmap;

import com.velsavex.corephoto.util.AppUtils;

public class ShapeItem implements ShapeSource {
	private Bitmap thumbBitmap;
	private int index;
	private String shapeName;
	private int textureIndex;
	private boolean invert;

	public ShapeItem(String _shapeName, int i, int _textureIndex, boolean _invert){
		this.index=i;
		this.shapeName=_shapeName;
		this.textureIndex=_textureIndex;
		this.invert=_invert;
	}
	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getThumbPath() {
		return null;
	}

	@Override
	public Bitmap getThumbBitmap() {
		// Loaded on first request and cached; a null load is retried on the next call.
		if(thumbBitmap==null){
			thumbBitmap=AppUtils.peekInstance().loadBitmap("thumbs/shapes/"+shapeName+index+".jpg");
		}
		return thumbBitmap;
	}

	@Override
	public String getHint() {
		return null;
	}

	@Override
	public String getShaderSnippet() {
		String samplerName = "inputImageTexture" + textureIndex;
				// Inverted: source image where red exceeds 0.5, texel kept elsewhere; otherwise
				// source image where red is below 0.5 and patternTexel, mixed with texel by
				// splitV, elsewhere.
				if(invert){
				return "channelR=texture2D("+samplerName+", textureCoordinate).r;"
					+"if(channelR>0.5){"
					+"texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;"
					+"}\n";
				}else{
				return "channelR=texture2D("+samplerName+", textureCoordinate).r;\n"
					+"patternTexel=splitV*patternTexel+texel*(1.0-splitV);\n"
					+"if(channelR<0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}else{texel=patternTexel;}\n";

				}
	}

	@Override
	public String[] getTexturePaths() {
		return new String[]{"thumbs/shapes/"+shapeName+index+".jpg"};
	}

	@Override
	public int getTextureIndex() {
		return textureIndex;
	}
}

/*
 * Pairs a display name with an output scale factor; the name forms the thumbnail path, getScale
 * returns the factor as given, and the other Operation queries return null or zero.
 */
package com.velsavex.corephoto.filter.resolution;

import android.graphics.Bitmap;

public class ResolutionItem implements ResolutionSource {
	private float scale;
	private String name;

	public ResolutionItem(String _name, float _scale){
		this.scale=_scale;
		this.name=_name;
	}
	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getThumbPath() {
		// The name is appended as is, with no extension added.
		return "thumbs/resolutions/"+name;
	}

	@Override
	public Bitmap getThumbBitmap() {
		return null;
	}

	@Override
	public String getHint() {
		return null;
	}

	@Override
	public String getShaderSnippet() {
		return null;
	}

	@Override
	public String[] getTexturePaths() {
		return null;
	}

	@Override
	public int getTextureIndex() {
		return 0;
	}

	@Override
	public float getScale() {
		return scale;
	}
}

/*
 * Describes one picture-in-picture entry by its index, which builds its thumbnail and texture
 * paths; the label, bitmap, hint and snippet queries return null.
 */
package com.velsavex.corephoto.filter.pip;

import android.graphics.Bitmap;

public class PipItem implements PipSource{
	private int index;

	public PipItem(int i) {
		this.index=i;
	}
	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getThumbPath() {
		return "thumbs/pip/t"+index + ".png";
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
		// Index 3 yields textures/pip/t3.png and then textures/pip/f3.png.
		return new String[]{"textures/pip/t"+index+".png", "textures/pip/f"+index+".png"};
	}

	@Override
	public int getTextureIndex() {
		return 0;
	}

	@Override
	public int getType() {
		return 2;
	}

	/**
	 * Accepts a state value but keeps no state.
	 */
	@Override
	public void setState(int i) {
		
	}
}

/*
 * Assembles a fragment body that always runs effect() on the mirrored texel, then alpha-blends the
 * overlay from inputImageTexture7 on top, and passes fragmentBody to the base class to finish the
 * shader source.
 */
package com.velsavex.corephoto.filter.mirror;

public class PieceMirrorEffect extends MirrorFilterBase {

	public PieceMirrorEffect() {
		super(1, 1);
		name = "PieceMirror";
	}

	@Override
	public String buildFragmentSource() {
		fragmentBody = "float s=textureCoordinate.s;\n"
				+"float t=textureCoordinate.t;\n"
				+"vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
				+ "{MIRROR_PLACER}"
				+"texel=effect(texel);\n"
				+"texel=mix(texel, overlayText.rgb, overlayText.a);\n";
		return super.buildFragmentSource();
	}

	@Override
	public String[] getTexturePaths() {
		return new String[]{"textures/mirrors/piece.png"};
	}
}

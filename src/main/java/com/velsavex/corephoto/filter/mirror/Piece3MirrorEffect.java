/*
 * Assembles a fragment body for a folded mirror, applies effect() only to part of it, then
 * alpha-blends the overlay read from inputImageTexture7, and lets the base class finish the shader
 * source.
 */
package com.velsavex.corephoto.filter.mirror;

public class Piece3MirrorEffect extends MirrorFilterBase {

	public Piece3MirrorEffect() {
		super(2, 1);
		name = "Piece3Mirror";
	}

	@Override
	public String buildFragmentSource() {
		// Folding maps t above 0.5 back into 0..0.5, so t=0.8 becomes 0.2; the effect test still
		// reads the unfolded textureCoordinate.t.
		fragmentBody="float s=textureCoordinate.s;\n"
				+"float t=textureCoordinate.t;\n"
				+"vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
				+"if(t>0.5){t=1.0-t;}\n"
				+"{MIRROR_PLACER}"
				+(effectEnabled?"if(textureCoordinate.t>0.5){texel=effect(texel);}\n":"")
				+"texel=mix(texel, overlayText.rgb, overlayText.a);\n"
				+" \n";
		return super.buildFragmentSource();
	}

	@Override
	public String[] getTexturePaths() {
		return new String[]{"textures/mirrors/piece.png"};
	}
}

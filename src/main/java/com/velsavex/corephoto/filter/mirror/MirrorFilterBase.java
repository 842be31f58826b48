package com.velsavex.corephoto.filter.mirror;

import com.velsavex.corephoto.mirror.MirrorBase;

/**
 * Mirror with a decorative overlay texture on unit 7, blended over the mirrored image last.
 */
public abstract class MirrorFilterBase extends MirrorBase {
    /**
     * Thumbnail and overlay texture name.
     */
    protected String name;
    protected String fragmentBody;
    protected boolean effectEnabled;

    public MirrorFilterBase(int direction, int segmentCount) {
        super(direction, segmentCount);
    }

    /**
     * Subclasses set fragmentBody and then call this.
     */
    public String buildFragmentSource() {
        // shaderSource is overwritten on every call, so fragmentBody must already hold this
        // mirror's body.
        shaderSource = fragmentBody;
        return super.getShaderCode();
    }

    @Override
    public String getShaderCode() {
        // applyEffect is copied first so that overlayBody, which reads effectEnabled, matches the
        // current setting.
        effectEnabled = applyEffect;
        return buildFragmentSource();
    }

    /**
     * Body of a filter mirror: the fold, the placer, the effect where region holds (null: every
     * pixel), then the overlay from inputImageTexture7 mixed in by its alpha.
     */
    protected String overlayBody(String fold, String region) {
        // s, t and overlayText are declared before fold, so fold code can use them.
        // {MIRROR_PLACER} is left for the base class to fill.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"
                + "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
                + fold
                + "{MIRROR_PLACER}"
                + (effectEnabled ? (region == null ? "texel=effect(texel);\n" : "if(" + region + "){texel=effect(texel);}\n") : "")
                + "texel=mix(texel, overlayText.rgb, overlayText.a);\n";
    }

    @Override
    public String getThumbnailPath() {
        // name must be set before this is called, or the path ends in "null.png".
        return "thumbs/mirrors/" + name + ".png";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{"textures/mirrors/" + name + ".png"};
    }

    @Override
    public int getTextureCount() {
        // The overlay is sampled as inputImageTexture7 in overlayBody.
        return 7;
    }
}

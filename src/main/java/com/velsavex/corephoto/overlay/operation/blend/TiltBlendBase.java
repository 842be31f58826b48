package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Two-layer blend: texel = mix(base, blend(base, top), mask).
 * <p>
 * The host shader declares, before the operation code: vec3 desTexel (base layer: the sharp photo,
 * or the first photo), vec3 srcTexel (top layer: the blurred photo, or the second photo), and the
 * uniforms ptX, ptY (mask centre, 0..1) and blurV (mask width). The code assigns texel. With the
 * banner enabled (camera) it applies effect() itself, to the top layer when the second effect is
 * selected and to the base layer otherwise; else the host applies effect() after it.
 */
public abstract class TiltBlendBase extends BlenderOperation {
    /**
     * W3C non-separable blend helpers (luminosity, saturation), for Hue and Saturate.
     */
    protected static final String HSL_FUNCTIONS =
            "float blLum(vec3 c){return dot(c,vec3(0.3,0.59,0.11));}\n" +
            "vec3 blClip(vec3 c){float l=blLum(c);float n=min(min(c.r,c.g),c.b);float x=max(max(c.r,c.g),c.b);\n" +
            " if(n<0.0){c=l+(c-l)*l/(l-n);}\n" +
            " if(x>1.0){c=l+(c-l)*(1.0-l)/(x-l);}\n" +
            " return c;}\n" +
            "vec3 blSetLum(vec3 c,float l){return blClip(c+(l-blLum(c)));}\n" +
            "float blSat(vec3 c){return max(max(c.r,c.g),c.b)-min(min(c.r,c.g),c.b);}\n" +
            "vec3 blSetSat(vec3 c,float s){float n=min(min(c.r,c.g),c.b);float x=max(max(c.r,c.g),c.b);\n" +
            " return x>n?(c-n)*s/(x-n):vec3(0.0);}\n";

    /**
     * Both flags are read only by getShaderCode, so set them before fetching the code.
     */
    protected boolean bannerEnabled;
    protected boolean secondEffectSelected;

    public TiltBlendBase(String name) {
        super(name);
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    public void setSecondEffectSelected(boolean secondEffectSelected) {
        this.secondEffectSelected = secondEffectSelected;
    }

    /**
     * GLSL float, 0 keeps the base layer and 1 shows the blend. It may use blW, the band width
     * taken from blurV. The default keeps a band around the horizontal line through ptY.
     */
    protected String getMask() {
        // With blurV 0.1, blW is 0.12: rows within 0.12 of ptY keep the base, and rows beyond 0.24
        // show the blend fully.
        return "smoothstep(blW, blW*2.0, abs(textureCoordinate.t-ptY))";
    }

    /**
     * GLSL vec3 of blA (base) and blB (top); the default is the top layer (normal blend).
     */
    protected String getBlend() {
        return "blB";
    }

    @Override
    public String getShaderCode() {
        // The effect runs before the blend, so it reaches one layer only. The 0.02 added to blW
        // keeps the mask edges apart even at blurV 0 or below.
        return " vec3 blA=desTexel;\n vec3 blB=srcTexel;\n" +
                (bannerEnabled ? (secondEffectSelected ? " blB=effect(blB);\n" : " blA=effect(blA);\n") : "") +
                " float blW=max(blurV,0.0)+0.02;\n" +
                " texel=mix(blA, clamp(" + getBlend() + ",0.0,1.0), " + getMask() + ");\n";
    }
}

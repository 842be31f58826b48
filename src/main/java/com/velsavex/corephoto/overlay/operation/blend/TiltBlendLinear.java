package com.velsavex.corephoto.overlay.operation.blend;

/**
 * One-sided: the base layer below the line through ptY, the top layer above it.
 */
public class TiltBlendLinear extends TiltBlendBase {

    public TiltBlendLinear() {
        super("linear");
    }

    @Override
    protected String getMask() {
        // Centred on ptY: the 2*blW transition lies half on each side.
        return "smoothstep(-blW, blW, textureCoordinate.t-ptY)";
    }
}

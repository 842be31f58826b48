package com.velsavex.corephoto.overlay.operation.blend;

/**
 * A soft disc around (ptX, ptY) keeps the base layer.
 */
public class TiltBlendRadial extends TiltBlendBase {

    public TiltBlendRadial() {
        super("radial");
    }

    @Override
    protected String getMask() {
        // Soft ring from 0.1+2*blW to 0.2+4*blW, e.g. 0.34 to 0.68 at blurV 0.1.
        return "smoothstep(0.1+blW*2.0, 0.2+blW*4.0, length(textureCoordinate-vec2(ptX, ptY)))";
    }
}

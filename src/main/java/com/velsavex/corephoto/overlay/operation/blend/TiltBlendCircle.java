package com.velsavex.corephoto.overlay.operation.blend;

/**
 * A hard-edged disc around (ptX, ptY) keeps the base layer.
 */
public class TiltBlendCircle extends TiltBlendBase {

    public TiltBlendCircle() {
        super("circle");
    }

    @Override
    protected String getMask() {
        // step gives a hard edge at radius 0.1+2*blW, e.g. 0.34 at blurV 0.1.
        return "step(0.1+blW*2.0, length(textureCoordinate-vec2(ptX, ptY)))";
    }
}

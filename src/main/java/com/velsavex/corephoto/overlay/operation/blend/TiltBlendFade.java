package com.velsavex.corephoto.overlay.operation.blend;

/**
 * A linear fade, with no flat band, from the line through ptY over the whole frame.
 */
public class TiltBlendFade extends TiltBlendBase {

    public TiltBlendFade() {
        super("fade");
    }

    @Override
    protected String getMask() {
        // Full blend at distance 8*blW, e.g. 0.96 from ptY at blurV 0.1.
        return "clamp(abs(textureCoordinate.t-ptY)/(blW*8.0), 0.0, 1.0)";
    }
}

package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Pin light: b<0.5 ? min(a, 2b) : max(a, 2b-1).
 */
public class TiltBlendPin extends TiltBlendBase {

    public TiltBlendPin() {
        super("pin");
    }

    @Override
    protected String getBlend() {
        // e.g. base 0.3 and top 0.8 give max(0.3, 0.6) = 0.6.
        return "mix(min(blA, 2.0*blB), max(blA, 2.0*blB-1.0), step(0.5, blB))";
    }
}

/*
 * Each divisor is floored at 0.00001; with a=0.5, b=0.25 burns to 0 and b=0.75 dodges to 1.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Vivid light: b<0.5 ? burn(a, 2b) : dodge(a, 2b-1).
 */
public class TiltBlendVivid extends TiltBlendBase {

    public TiltBlendVivid() {
        super("vivid");
    }

    @Override
    protected String getBlend() {
        return "mix(1.0-min((1.0-blA)/max(2.0*blB, 0.00001), 1.0), min(blA/max(2.0-2.0*blB, 0.00001), vec3(1.0)), step(0.5, blB))";
    }
}

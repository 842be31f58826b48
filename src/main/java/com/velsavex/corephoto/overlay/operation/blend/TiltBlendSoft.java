/*
 * step(0.5, blB) picks the branch per channel; a=0.25, b=0.25 gives 0.125 + 0.03125 = 0.15625.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Soft light, Photoshop form: b<0.5 ? 2ab+a*a(1-2b) : 2a(1-b)+sqrt(a)(2b-1).
 */
public class TiltBlendSoft extends TiltBlendBase {

    public TiltBlendSoft() {
        super("soft");
    }

    @Override
    protected String getBlend() {
        return "mix(2.0*blA*blB+blA*blA*(1.0-2.0*blB), 2.0*blA*(1.0-blB)+sqrt(blA)*(2.0*blB-1.0), step(0.5, blB))";
    }
}

/*
 * Like hard light, but the base blA chooses the branch: a=0.25, b=0.5 gives 0.25.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Overlay: a<0.5 ? 2ab : 1-2(1-a)(1-b).
 */
public class TiltBlendOverlay extends TiltBlendBase {

    public TiltBlendOverlay() {
        super("overlay");
    }

    @Override
    protected String getBlend() {
        return "mix(2.0*blA*blB, 1.0-2.0*(1.0-blA)*(1.0-blB), step(0.5, blA))";
    }
}

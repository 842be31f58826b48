/*
 * Floored at 0 per channel: 0.3 minus 0.8 gives 0.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Subtract: max(a-b, 0).
 */
public class TiltBlendSubtract extends TiltBlendBase {

    public TiltBlendSubtract() {
        super("subtract");
    }

    @Override
    protected String getBlend() {
        return "max(blA-blB, vec3(0.0))";
    }
}

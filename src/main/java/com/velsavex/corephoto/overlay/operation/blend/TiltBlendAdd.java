/*
 * Adds the layers per channel, capped at 1: 0.7 and 0.6 give 1.0.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Linear dodge: min(a+b, 1).
 */
public class TiltBlendAdd extends TiltBlendBase {

    public TiltBlendAdd() {
        super("add");
    }

    @Override
    protected String getBlend() {
        return "min(blA+blB, vec3(1.0))";
    }
}

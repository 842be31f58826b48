/*
 * Never brighter than either layer: 0.5 and 0.5 give 0.25.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Multiply: a*b.
 */
public class TiltBlendMultiply extends TiltBlendBase {

    public TiltBlendMultiply() {
        super("multiply");
    }

    @Override
    protected String getBlend() {
        return "blA*blB";
    }
}

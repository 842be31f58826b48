/*
 * Per-channel absolute difference, the same in either layer order: 0.3 and 0.8 give 0.5.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Difference: |a-b|.
 */
public class TiltBlendDifference extends TiltBlendBase {

    public TiltBlendDifference() {
        super("difference");
    }

    @Override
    protected String getBlend() {
        return "abs(blA-blB)";
    }
}

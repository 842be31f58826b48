/*
 * Keeps the lighter value per channel: 0.2 and 0.6 give 0.6.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Lighten: max(a, b).
 */
public class TiltBlendLighten extends TiltBlendBase {

    public TiltBlendLighten() {
        super("lighten");
    }

    @Override
    protected String getBlend() {
        return "max(blA, blB)";
    }
}

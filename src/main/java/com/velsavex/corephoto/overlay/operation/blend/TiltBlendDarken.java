/*
 * Keeps the darker value per channel: (0.2, 0.8) and (0.5, 0.3) give (0.2, 0.3).
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Darken: min(a, b).
 */
public class TiltBlendDarken extends TiltBlendBase {

    public TiltBlendDarken() {
        super("darken");
    }

    @Override
    protected String getBlend() {
        return "min(blA, blB)";
    }
}

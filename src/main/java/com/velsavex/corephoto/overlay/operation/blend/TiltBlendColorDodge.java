/*
 * The 0.00001 floor stops a division by zero at b=1; for example, a=0.5 and b=0.75 give 1.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Colour dodge: min(a/(1-b), 1).
 */
public class TiltBlendColorDodge extends TiltBlendBase {

    public TiltBlendColorDodge() {
        super("colordodge");
    }

    @Override
    protected String getBlend() {
        return "min(blA/max(1.0-blB, 0.00001), vec3(1.0))";
    }
}

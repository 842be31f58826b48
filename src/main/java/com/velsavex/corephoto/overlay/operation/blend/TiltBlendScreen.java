/*
 * Never darker than either layer: 0.5 and 0.5 give 0.75.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Screen: 1-(1-a)(1-b).
 */
public class TiltBlendScreen extends TiltBlendBase {

    public TiltBlendScreen() {
        super("screen");
    }

    @Override
    protected String getBlend() {
        return "1.0-(1.0-blA)*(1.0-blB)";
    }
}

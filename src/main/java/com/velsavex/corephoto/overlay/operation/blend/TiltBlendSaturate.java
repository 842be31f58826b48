package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Saturation (W3C): the saturation of b with the hue and luminosity of a.
 */
public class TiltBlendSaturate extends TiltBlendBase {

    public TiltBlendSaturate() {
        super("saturate");
    }

    @Override
    protected String getBlend() {
        // The saturation comes from the top layer, while the hue and luminosity stay with the
        // base.
        return "blSetLum(blSetSat(blA, blSat(blB)), blLum(blA))";
    }

    @Override
    public String getShaderDeclarations() {
        return HSL_FUNCTIONS;
    }
}

package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Hue (W3C): the hue of b with the saturation and luminosity of a.
 */
public class TiltBlendHue extends TiltBlendBase {

    public TiltBlendHue() {
        super("hue");
    }

    @Override
    protected String getBlend() {
        return "blSetLum(blSetSat(blB, blSat(blA)), blLum(blA))";
    }

    @Override
    public String getShaderDeclarations() {
        // Supplies blLum, blSat, blSetSat and blSetLum, which getBlend calls.
        return HSL_FUNCTIONS;
    }
}

package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Soft light, W3C form: b<=0.5 ? a-(1-2b)a(1-a) : a+(2b-1)(D(a)-a), D(a) = a<=0.25 ? ((16a-12)a+4)a : sqrt(a).
 */
public class TiltBlendSoftLight extends TiltBlendBase {

    public TiltBlendSoftLight() {
        super("softlight");
    }

    @Override
    protected String getBlend() {
        // At blB exactly 0.5 both branches equal blA, so the boundary case does not matter. The
        // inner step switches to sqrt above 0.25.
        return "mix(blA-(1.0-2.0*blB)*blA*(1.0-blA), blA+(2.0*blB-1.0)*(mix(((16.0*blA-12.0)*blA+4.0)*blA, sqrt(blA), step(0.25, blA))-blA), step(0.5, blB))";
    }
}

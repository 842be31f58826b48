/*
 * A 0.0 base returns the top unchanged, and 0.5 with 0.5 gives 0.5.
 */
package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Exclusion: a+b-2ab.
 */
public class TiltBlendExclusion extends TiltBlendBase {

    public TiltBlendExclusion() {
        super("exclusion");
    }

    @Override
    protected String getBlend() {
        return "blA+blB-2.0*blA*blB";
    }
}

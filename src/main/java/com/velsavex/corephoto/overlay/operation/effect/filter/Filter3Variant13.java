/*
 * Builds cells from grid spec AB/CC, with each inner grid edge bent into a curve bulging half a
 * grid step.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant13 extends CurveOperation {
    public Filter3Variant13() {
        super("AB/CC b");
    }
}

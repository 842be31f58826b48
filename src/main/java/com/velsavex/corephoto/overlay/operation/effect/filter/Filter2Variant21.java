/*
 * Builds cells from grid spec A/B/B, with each inner grid edge bent into a curve bulging half a
 * grid step.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant21 extends CurveOperation {
    public Filter2Variant21() {
        super("A/B/B b");
    }
}

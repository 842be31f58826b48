/*
 * Builds cells from grid spec AAB, with each inner grid edge bent into a curve bulging half a grid
 * step.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant9 extends CurveOperation {
    public Filter2Variant9() {
        super("AAB b");
    }
}

/*
 * Builds cells from grid spec AB/AC, with each inner grid edge bent into a curve bulging half a
 * grid step.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant17 extends CurveOperation {
    public Filter3Variant17() {
        super("AB/AC b");
    }
}

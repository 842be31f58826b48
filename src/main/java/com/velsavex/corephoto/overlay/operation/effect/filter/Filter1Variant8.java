/*
 * Masks a centred upright ellipse with half-axes of 32% and 46% of the shorter view side.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter1Variant8 extends CurveOperation {
    public Filter1Variant8() {
        super("e50,50,32,46");
    }
}

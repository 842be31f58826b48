/*
 * Builds a straight-edged grid cell A plus a star at 50% and 52% with an outer radius of 32%,
 * drawn over it.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant28 extends CurveOperation {
    public Filter2Variant28() {
        super("A s50,52,32");
    }
}

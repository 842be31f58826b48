/*
 * Builds a straight-edged grid cell A plus a centred circle of radius 28% of the shorter side; the
 * circle comes after it and is drawn over it.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant25 extends CurveOperation {
    public Filter2Variant25() {
        super("A o50,50,28");
    }
}

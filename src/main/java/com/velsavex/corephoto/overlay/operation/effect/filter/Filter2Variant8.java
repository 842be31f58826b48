/*
 * Builds cells from grid spec A/B, with inner grid points shifted so the dividing lines tilt but
 * stay straight.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant8 extends CurveOperation {
    public Filter2Variant8() {
        super("A/B s");
    }
}

/*
 * Builds cells from grid spec ABB, with inner grid points shifted so the dividing lines tilt but
 * stay straight.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant16 extends CurveOperation {
    public Filter2Variant16() {
        super("ABB s");
    }
}

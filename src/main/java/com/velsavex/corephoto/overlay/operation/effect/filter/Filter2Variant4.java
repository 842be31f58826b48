/*
 * Builds cells from grid spec AB, with inner grid points shifted so the dividing lines tilt but
 * stay straight.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant4 extends CurveOperation {
    public Filter2Variant4() {
        super("AB s");
    }
}

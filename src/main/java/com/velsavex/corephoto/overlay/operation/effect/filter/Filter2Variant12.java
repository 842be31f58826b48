/*
 * Builds cells from grid spec AAB, with inner grid points shifted so the dividing lines tilt but
 * stay straight.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant12 extends CurveOperation {
    public Filter2Variant12() {
        super("AAB s");
    }
}

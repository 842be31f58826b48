/*
 * Builds cells from grid spec AB/AC, with inner grid points shifted so the dividing lines tilt but
 * stay straight.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant20 extends CurveOperation {
    public Filter3Variant20() {
        super("AB/AC s");
    }
}

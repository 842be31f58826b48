/*
 * Masks two circles with a radius of 23% of the shorter side, centred at 27% and 73% across, which
 * touch at the middle in a square view.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant27 extends CurveOperation {
    public Filter2Variant27() {
        super("o27,50,23 o73,50,23");
    }
}

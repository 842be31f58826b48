/*
 * Builds a straight-edged grid cell A plus a heart at 50% and 52% of size 30%; the heart comes
 * after it and is drawn over it.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant26 extends CurveOperation {
    public Filter2Variant26() {
        super("A h50,52,30");
    }
}

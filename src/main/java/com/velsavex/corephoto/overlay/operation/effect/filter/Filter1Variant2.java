/*
 * Masks one heart, point down, centred at 50% across and 52% down, sized 48% of the shorter side.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter1Variant2 extends CurveOperation {
    public Filter1Variant2() {
        super("h50,52,48");
    }
}

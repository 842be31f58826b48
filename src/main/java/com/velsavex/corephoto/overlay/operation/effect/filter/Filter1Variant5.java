/*
 * Masks a centred four-sided polygon standing on a corner, a diamond, with a radius of 48% of the
 * shorter side.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter1Variant5 extends CurveOperation {
    public Filter1Variant5() {
        super("p50,50,48,4");
    }
}

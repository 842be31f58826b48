/*
 * Masks a centred hexagon with one vertex at the top and a radius of 48% of the shorter side.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter1Variant4 extends CurveOperation {
    public Filter1Variant4() {
        super("p50,50,48,6");
    }
}

/*
 * Masks a single circle centred in the view, with a radius of 45% of the shorter side.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter1Variant1 extends CurveOperation {
    public Filter1Variant1() {
        super("o50,50,45");
    }
}

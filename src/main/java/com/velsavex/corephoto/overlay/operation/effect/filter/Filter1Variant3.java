/*
 * Masks a five-pointed star, point up, centred at 50% and 53%, with an outer radius of half the
 * shorter side.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter1Variant3 extends CurveOperation {
    public Filter1Variant3() {
        super("s50,53,50");
    }
}

/*
 * Masks a centred eight-petal flower, each petal a curve, with a radius of 42% of the shorter
 * side.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter1Variant7 extends CurveOperation {
    public Filter1Variant7() {
        super("f50,50,42,8");
    }
}

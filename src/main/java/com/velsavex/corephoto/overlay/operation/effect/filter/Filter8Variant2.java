/*
 * Fixes CurveOperation to two four-letter groups using letters A to H, with suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter8Variant2 extends CurveOperation {
    public Filter8Variant2() {
        super("ABCD/EFGH w");
    }
}

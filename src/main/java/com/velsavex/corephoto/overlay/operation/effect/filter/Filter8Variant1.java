/*
 * Fixes CurveOperation to two four-letter groups using letters A to H, with suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter8Variant1 extends CurveOperation {
    public Filter8Variant1() {
        super("ABCD/EFGH b");
    }
}

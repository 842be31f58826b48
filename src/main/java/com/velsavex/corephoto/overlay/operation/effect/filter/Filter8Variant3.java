/*
 * Fixes CurveOperation to two four-letter groups using letters A to H, with suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter8Variant3 extends CurveOperation {
    public Filter8Variant3() {
        super("ABCD/EFGH z");
    }
}

/*
 * Fixes CurveOperation to two four-letter groups using letters A to H, with suffix "s".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter8Variant4 extends CurveOperation {
    public Filter8Variant4() {
        super("ABCD/EFGH s");
    }
}

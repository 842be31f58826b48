/*
 * Fixes CurveOperation to three slash-separated single-letter groups, A to C, with suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant6 extends CurveOperation {
    public Filter3Variant6() {
        super("A/B/C w");
    }
}

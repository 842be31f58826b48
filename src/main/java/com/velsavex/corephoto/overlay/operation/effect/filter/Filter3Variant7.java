/*
 * Fixes CurveOperation to three slash-separated single-letter groups, A to C, with suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant7 extends CurveOperation {
    public Filter3Variant7() {
        super("A/B/C z");
    }
}

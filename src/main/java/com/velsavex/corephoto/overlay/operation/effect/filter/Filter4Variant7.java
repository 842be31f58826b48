/*
 * Fixes CurveOperation to one four-letter group, letters A to D, with suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant7 extends CurveOperation {
    public Filter4Variant7() {
        super("ABCD z");
    }
}

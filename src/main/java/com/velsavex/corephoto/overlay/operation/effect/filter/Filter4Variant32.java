/*
 * Fixes CurveOperation to two groups over A to C, C doubled, plus a four-number "p" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant32 extends CurveOperation {
    public Filter4Variant32() {
        super("AB/CC p50,50,24,6");
    }
}

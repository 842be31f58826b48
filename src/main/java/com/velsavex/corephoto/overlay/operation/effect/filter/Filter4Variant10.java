/*
 * Fixes CurveOperation to four slash-separated single-letter groups, A to D, with suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant10 extends CurveOperation {
    public Filter4Variant10() {
        super("A/B/C/D w");
    }
}

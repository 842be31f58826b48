/*
 * Fixes CurveOperation to two groups over A to C, A doubled, plus a three-number "h" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant30 extends CurveOperation {
    public Filter4Variant30() {
        super("AA/BC h50,50,22");
    }
}

/*
 * Fixes CurveOperation to a spec of two single-letter groups and one three-number "h" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant28 extends CurveOperation {
    public Filter3Variant28() {
        super("A/B h50,50,24");
    }
}

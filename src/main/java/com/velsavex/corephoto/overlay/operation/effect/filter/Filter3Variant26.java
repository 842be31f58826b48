/*
 * Fixes CurveOperation to a spec of two single-letter groups and one three-number "o" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant26 extends CurveOperation {
    public Filter3Variant26() {
        super("A/B o50,50,22");
    }
}

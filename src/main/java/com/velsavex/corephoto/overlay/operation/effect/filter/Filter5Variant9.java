/*
 * Fixes CurveOperation to two two-letter groups, A to D, plus a three-number "o" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter5Variant9 extends CurveOperation {
    public Filter5Variant9() {
        super("AB/CD o50,50,22");
    }
}

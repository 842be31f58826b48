/*
 * Fixes CurveOperation to four two-letter groups, A to H, plus one three-number "h" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter9Variant6 extends CurveOperation {
    public Filter9Variant6() {
        super("AB/CD/EF/GH h50,50,20");
    }
}

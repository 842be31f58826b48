/*
 * Fixes CurveOperation to two four-letter groups, A to H, plus a three-number "o" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter9Variant5 extends CurveOperation {
    public Filter9Variant5() {
        super("ABCD/EFGH o50,50,18");
    }
}

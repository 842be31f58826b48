/*
 * Fixes CurveOperation to two three-letter groups, A to F, plus a three-number "o" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter7Variant9 extends CurveOperation {
    public Filter7Variant9() {
        super("ABC/DEF o50,50,18");
    }
}

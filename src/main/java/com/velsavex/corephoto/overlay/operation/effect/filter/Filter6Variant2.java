/*
 * Fixes CurveOperation to two three-letter groups using letters A to F, with suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant2 extends CurveOperation {
    public Filter6Variant2() {
        super("ABC/DEF w");
    }
}

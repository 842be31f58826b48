/*
 * Fixes CurveOperation to two three-letter groups using letters A to F, with suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant1 extends CurveOperation {
    public Filter6Variant1() {
        super("ABC/DEF b");
    }
}

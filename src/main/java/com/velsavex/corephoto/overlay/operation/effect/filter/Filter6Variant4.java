/*
 * Fixes CurveOperation to two three-letter groups using letters A to F, with suffix "s".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant4 extends CurveOperation {
    public Filter6Variant4() {
        super("ABC/DEF s");
    }
}

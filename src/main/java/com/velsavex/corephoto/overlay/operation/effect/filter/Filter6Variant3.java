/*
 * Fixes CurveOperation to two three-letter groups using letters A to F, with suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant3 extends CurveOperation {
    public Filter6Variant3() {
        super("ABC/DEF z");
    }
}

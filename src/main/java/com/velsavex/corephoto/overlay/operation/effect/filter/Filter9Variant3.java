/*
 * Fixes CurveOperation to three three-letter groups using letters A to I, with suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter9Variant3 extends CurveOperation {
    public Filter9Variant3() {
        super("ABC/DEF/GHI z");
    }
}

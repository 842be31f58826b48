/*
 * Fixes CurveOperation to two groups using letters A to C, A repeated, suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant9 extends CurveOperation {
    public Filter3Variant9() {
        super("AA/BC b");
    }
}

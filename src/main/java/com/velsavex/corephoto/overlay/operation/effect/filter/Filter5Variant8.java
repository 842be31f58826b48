/*
 * Fixes CurveOperation to two three-letter groups over A to E, both starting with A, suffix "s".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter5Variant8 extends CurveOperation {
    public Filter5Variant8() {
        super("ABC/ADE s");
    }
}

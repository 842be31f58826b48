/*
 * Builds cells from grid spec AA/BC, with each inner edge step waving a quarter step one way, then
 * the other.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant10 extends CurveOperation {
    public Filter3Variant10() {
        super("AA/BC w");
    }
}

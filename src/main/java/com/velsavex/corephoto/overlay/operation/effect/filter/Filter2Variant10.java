/*
 * Builds cells from grid spec AAB, with each inner edge step waving a quarter step one way, then
 * the other.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant10 extends CurveOperation {
    public Filter2Variant10() {
        super("AAB w");
    }
}

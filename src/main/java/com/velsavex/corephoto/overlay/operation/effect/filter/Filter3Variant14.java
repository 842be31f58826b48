/*
 * Builds cells from grid spec AB/CC, with each inner edge step waving a quarter step one way, then
 * the other.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant14 extends CurveOperation {
    public Filter3Variant14() {
        super("AB/CC w");
    }
}

/*
 * Builds cells from grid spec AB/CB, with each inner edge step waving a quarter step one way, then
 * the other.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant22 extends CurveOperation {
    public Filter3Variant22() {
        super("AB/CB w");
    }
}

/*
 * Fixes CurveOperation to two two-letter groups using letters A to D, with suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant2 extends CurveOperation {
    public Filter4Variant2() {
        super("AB/CD w");
    }
}

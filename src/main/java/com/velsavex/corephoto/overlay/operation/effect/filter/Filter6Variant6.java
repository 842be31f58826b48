/*
 * Fixes CurveOperation to three two-letter groups using letters A to F, with suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant6 extends CurveOperation {
    public Filter6Variant6() {
        super("AB/CD/EF w");
    }
}

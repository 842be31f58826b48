/*
 * Fixes CurveOperation to four two-letter groups using letters A to H, with suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter8Variant6 extends CurveOperation {
    public Filter8Variant6() {
        super("AB/CD/EF/GH w");
    }
}

/*
 * Fixes CurveOperation to three two-letter groups using letters A to F, with suffix "s".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant8 extends CurveOperation {
    public Filter6Variant8() {
        super("AB/CD/EF s");
    }
}

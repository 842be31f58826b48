/*
 * Fixes CurveOperation to three two-letter groups using letters A to F, with suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant5 extends CurveOperation {
    public Filter6Variant5() {
        super("AB/CD/EF b");
    }
}

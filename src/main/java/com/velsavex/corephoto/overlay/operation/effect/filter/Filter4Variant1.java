/*
 * Fixes CurveOperation to two two-letter groups using letters A to D, with suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant1 extends CurveOperation {
    public Filter4Variant1() {
        super("AB/CD b");
    }
}

/*
 * Fixes CurveOperation to two two-letter groups using letters A to D, with suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant3 extends CurveOperation {
    public Filter4Variant3() {
        super("AB/CD z");
    }
}

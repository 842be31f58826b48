/*
 * Fixes CurveOperation to one group of letters A to C plus a three-number "o" term.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant29 extends CurveOperation {
    public Filter4Variant29() {
        super("ABC o50,50,20");
    }
}

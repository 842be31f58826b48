/*
 * Fixes CurveOperation to four three-number "o" terms, one per corner-like offset pair, no letter
 * groups.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant31 extends CurveOperation {
    public Filter4Variant31() {
        super("o27,27,22 o73,27,22 o27,73,22 o73,73,22");
    }
}

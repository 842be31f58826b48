/*
 * Fixes CurveOperation to two three-letter groups over A to D, first letters doubled, suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant14 extends CurveOperation {
    public Filter4Variant14() {
        super("AAB/CCD w");
    }
}

/*
 * Masks a centred rounded square with a half-side of 42% of the shorter side and corners rounded
 * by a third of that.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter1Variant6 extends CurveOperation {
    public Filter1Variant6() {
        super("r50,50,42");
    }
}

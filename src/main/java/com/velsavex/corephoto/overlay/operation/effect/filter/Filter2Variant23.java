/*
 * Builds cells from grid spec A/B/B, with each inner edge step kinked a quarter step sideways at
 * its middle.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter2Variant23 extends CurveOperation {
    public Filter2Variant23() {
        super("A/B/B z");
    }
}

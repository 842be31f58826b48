/*
 * Builds cells from grid spec AB/CB, with each inner edge step kinked a quarter step sideways at
 * its middle.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant23 extends CurveOperation {
    public Filter3Variant23() {
        super("AB/CB z");
    }
}

/*
 * Builds cells from grid spec AB/AC, with each inner edge step kinked a quarter step sideways at
 * its middle.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant19 extends CurveOperation {
    public Filter3Variant19() {
        super("AB/AC z");
    }
}

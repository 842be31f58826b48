/*
 * Fixes CurveOperation to three three-letter groups over A to F, first letters doubled, suffix
 * "s".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant12 extends CurveOperation {
    public Filter6Variant12() {
        super("AAB/CCD/EEF s");
    }
}

/*
 * Fixes CurveOperation to three three-letter groups over A to F, first letters doubled, suffix
 * "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant10 extends CurveOperation {
    public Filter6Variant10() {
        super("AAB/CCD/EEF w");
    }
}

/*
 * Fixes CurveOperation to three two-letter groups over A to E, A doubled, suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter5Variant2 extends CurveOperation {
    public Filter5Variant2() {
        super("AA/BC/DE w");
    }
}

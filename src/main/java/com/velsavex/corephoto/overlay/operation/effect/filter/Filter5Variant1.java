/*
 * Fixes CurveOperation to three two-letter groups over A to E, A doubled, suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter5Variant1 extends CurveOperation {
    public Filter5Variant1() {
        super("AA/BC/DE b");
    }
}

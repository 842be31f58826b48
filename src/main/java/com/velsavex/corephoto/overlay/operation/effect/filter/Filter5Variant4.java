/*
 * Fixes CurveOperation to three two-letter groups over A to E, A doubled, suffix "s".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter5Variant4 extends CurveOperation {
    public Filter5Variant4() {
        super("AA/BC/DE s");
    }
}

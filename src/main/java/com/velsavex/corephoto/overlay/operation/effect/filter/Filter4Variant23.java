/*
 * Fixes CurveOperation to three two-letter groups that each start with A, suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant23 extends CurveOperation {
    public Filter4Variant23() {
        super("AB/AC/AD z");
    }
}

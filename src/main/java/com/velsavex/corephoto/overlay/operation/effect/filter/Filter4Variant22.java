/*
 * Fixes CurveOperation to three two-letter groups that each start with A, suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant22 extends CurveOperation {
    public Filter4Variant22() {
        super("AB/AC/AD w");
    }
}

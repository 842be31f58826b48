/*
 * Fixes CurveOperation to three two-letter groups using letters A to F, with suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter6Variant7 extends CurveOperation {
    public Filter6Variant7() {
        super("AB/CD/EF z");
    }
}

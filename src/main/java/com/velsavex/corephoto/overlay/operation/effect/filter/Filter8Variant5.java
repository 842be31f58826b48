/*
 * Fixes CurveOperation to four two-letter groups using letters A to H, with suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter8Variant5 extends CurveOperation {
    public Filter8Variant5() {
        super("AB/CD/EF/GH b");
    }
}

/*
 * Fixes CurveOperation to a spec of three "o" terms of three numbers each, with no letter groups.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant27 extends CurveOperation {
    public Filter3Variant27() {
        super("o50,27,21 o27,71,21 o73,71,21");
    }
}

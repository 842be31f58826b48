/*
 * Fixes CurveOperation to a tripled-A group above a B-C-D group, with suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant26 extends CurveOperation {
    public Filter4Variant26() {
        super("AAA/BCD w");
    }
}

/*
 * Fixes CurveOperation to a tripled-A group above a B-C-D group, with suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant27 extends CurveOperation {
    public Filter4Variant27() {
        super("AAA/BCD z");
    }
}

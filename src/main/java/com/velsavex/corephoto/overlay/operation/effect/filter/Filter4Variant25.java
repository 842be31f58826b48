/*
 * Fixes CurveOperation to a tripled-A group above a B-C-D group, with suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant25 extends CurveOperation {
    public Filter4Variant25() {
        super("AAA/BCD b");
    }
}

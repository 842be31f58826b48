/*
 * Fixes CurveOperation to three two-letter groups that each start with A, suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant21 extends CurveOperation {
    public Filter4Variant21() {
        super("AB/AC/AD b");
    }
}

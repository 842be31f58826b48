/*
 * Builds straight-edged cells from grid spec AB plus a centred circle of radius 22%, which comes
 * last and is drawn over them.
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter3Variant25 extends CurveOperation {
    public Filter3Variant25() {
        super("AB o50,50,22");
    }
}

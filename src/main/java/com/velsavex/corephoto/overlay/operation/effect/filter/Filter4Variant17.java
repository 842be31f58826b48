/*
 * Fixes CurveOperation to two three-letter groups over A to D, last letters doubled, suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter4Variant17 extends CurveOperation {
    public Filter4Variant17() {
        super("ABB/CDD b");
    }
}

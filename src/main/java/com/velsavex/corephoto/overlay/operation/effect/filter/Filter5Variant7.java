/*
 * Fixes CurveOperation to two three-letter groups over A to E, both starting with A, suffix "z".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter5Variant7 extends CurveOperation {
    public Filter5Variant7() {
        super("ABC/ADE z");
    }
}

/*
 * Fixes CurveOperation to three three-letter groups over A to G sharing A and D, suffix "s".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter7Variant8 extends CurveOperation {
    public Filter7Variant8() {
        super("ABC/ADE/FDG s");
    }
}

/*
 * Fixes CurveOperation to three three-letter groups over A to G sharing A and D, suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter7Variant5 extends CurveOperation {
    public Filter7Variant5() {
        super("ABC/ADE/FDG b");
    }
}

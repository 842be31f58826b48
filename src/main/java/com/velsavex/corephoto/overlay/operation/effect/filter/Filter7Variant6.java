/*
 * Fixes CurveOperation to three three-letter groups over A to G sharing A and D, suffix "w".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter7Variant6 extends CurveOperation {
    public Filter7Variant6() {
        super("ABC/ADE/FDG w");
    }
}

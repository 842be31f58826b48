/*
 * Fixes CurveOperation to three three-letter groups over A to G, some letters doubled, suffix "s".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter7Variant4 extends CurveOperation {
    public Filter7Variant4() {
        super("AAB/CDD/EFG s");
    }
}

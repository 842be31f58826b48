/*
 * Fixes CurveOperation to three three-letter groups over A to G, some letters doubled, suffix "b".
 */
package com.velsavex.corephoto.overlay.operation.effect.filter;

import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;

public class Filter7Variant1 extends CurveOperation {
    public Filter7Variant1() {
        super("AAB/CDD/EFG b");
    }
}

/*
 * Passes CollageLayout three 4-character segments; four singles in the first, letter pairs after
 * it.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style8Variant5 extends CollageLayout {
    public Style8Variant5() {
        super("ABCD/EEFF/GGHH");
    }
}

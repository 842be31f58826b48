/*
 * Passes CollageLayout four 4-character segments; A fills two, B and C span the last two.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant16 extends CollageLayout {
    public Style5Variant16() {
        super("AAAA/AAAA/BCDD/BCEE");
    }
}

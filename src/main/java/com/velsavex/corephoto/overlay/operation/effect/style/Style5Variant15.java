/*
 * Passes CollageLayout four 4-character segments; A fills two, C and D span the last two.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant15 extends CollageLayout {
    public Style5Variant15() {
        super("AAAA/AAAA/BBCD/EECD");
    }
}

/*
 * Passes CollageLayout two 4-character segments; A fills the first, B to E the second.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant3 extends CollageLayout {
    public Style5Variant3() {
        super("AAAA/BCDE");
    }
}

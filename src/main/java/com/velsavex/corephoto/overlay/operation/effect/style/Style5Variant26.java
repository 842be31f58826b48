/*
 * Passes CollageLayout three 2-character segments; A fills the first, B to E the rest.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant26 extends CollageLayout {
    public Style5Variant26() {
        super("AA/BC/DE");
    }
}

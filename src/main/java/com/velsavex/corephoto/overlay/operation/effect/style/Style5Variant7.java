/*
 * Passes CollageLayout four 2-character segments; A fills the first two, B to E the rest.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant7 extends CollageLayout {
    public Style5Variant7() {
        super("AA/AA/BC/DE");
    }
}

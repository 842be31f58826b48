/*
 * Passes CollageLayout two 4-character segments; A to D fill the first, E the second.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant6 extends CollageLayout {
    public Style5Variant6() {
        super("ABCD/EEEE");
    }
}

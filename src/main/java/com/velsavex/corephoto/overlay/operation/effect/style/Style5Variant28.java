/*
 * Passes CollageLayout three 2-character segments; A to D fill the first two, E the last.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant28 extends CollageLayout {
    public Style5Variant28() {
        super("AB/CD/EE");
    }
}

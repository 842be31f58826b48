/*
 * Passes CollageLayout four 2-character segments; A to D fill the first two, E the rest.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant10 extends CollageLayout {
    public Style5Variant10() {
        super("AB/CD/EE/EE");
    }
}

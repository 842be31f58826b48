/*
 * Passes CollageLayout three 2-character segments; B ends the first two, C starts the last two.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style4Variant10 extends CollageLayout {
    public Style4Variant10() {
        super("AB/CB/CD");
    }
}

/*
 * Passes CollageLayout three 3-character segments; A and B span the first two, D the last two.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant12 extends CollageLayout {
    public Style6Variant12() {
        super("ABC/ABD/EFD");
    }
}

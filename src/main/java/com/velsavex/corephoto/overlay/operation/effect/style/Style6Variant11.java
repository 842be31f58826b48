/*
 * Passes CollageLayout three 3-character segments; the first two are identical, the last is D, E,
 * F.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant11 extends CollageLayout {
    public Style6Variant11() {
        super("ABC/ABC/DEF");
    }
}

/*
 * Passes CollageLayout three 4-character segments; letter pairs outside, four singles only in the
 * middle.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style8Variant4 extends CollageLayout {
    public Style8Variant4() {
        super("AABB/CDEF/GGHH");
    }
}

/*
 * Fixes CollageLayout to three four-letter groups over ten letters, A and B each doubled.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style10Variant1 extends CollageLayout {
    public Style10Variant1() {
        super("AABB/CDEF/GHIJ");
    }
}

/*
 * Fixes CollageLayout to four four-letter groups over fourteen letters, only A and B doubled.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style14Variant1 extends CollageLayout {
    public Style14Variant1() {
        super("AABB/CDEF/GHIJ/KLMN");
    }
}

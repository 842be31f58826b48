/*
 * Fixes CollageLayout to four four-letter groups over twelve letters, A, B, G, H doubled.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style12Variant4 extends CollageLayout {
    public Style12Variant4() {
        super("AABB/CDEF/GGHH/IJKL");
    }
}

/*
 * Fixes CollageLayout to four four-letter groups over twelve letters, A, B, K, L doubled.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style12Variant5 extends CollageLayout {
    public Style12Variant5() {
        super("AABB/CDEF/GHIJ/KKLL");
    }
}

/*
 * Fixes CollageLayout to four four-letter groups over twelve letters, A, B, G, H repeated
 * downward.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style12Variant6 extends CollageLayout {
    public Style12Variant6() {
        super("ABCD/ABEF/GHIJ/GHKL");
    }
}

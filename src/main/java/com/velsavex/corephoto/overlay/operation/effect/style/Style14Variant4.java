/*
 * Fixes CollageLayout to four four-letter groups over fourteen letters, only E and F doubled.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style14Variant4 extends CollageLayout {
    public Style14Variant4() {
        super("ABCD/EEFF/GHIJ/KLMN");
    }
}

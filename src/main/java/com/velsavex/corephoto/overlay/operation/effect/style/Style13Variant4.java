/*
 * Fixes CollageLayout to five six-letter groups over thirteen letters, first and last groups split
 * into triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style13Variant4 extends CollageLayout {
    public Style13Variant4() {
        super("AAABBB/CCDDEE/FFGGHH/IIJJKK/LLLMMM");
    }
}

/*
 * Fixes CollageLayout to four six-letter groups over eleven letters, first group split into two
 * triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style11Variant1 extends CollageLayout {
    public Style11Variant1() {
        super("AAABBB/CCDDEE/FFGGHH/IIJJKK");
    }
}

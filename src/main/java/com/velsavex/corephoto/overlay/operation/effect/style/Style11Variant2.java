/*
 * Fixes CollageLayout to four six-letter groups over eleven letters, second group split into two
 * triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style11Variant2 extends CollageLayout {
    public Style11Variant2() {
        super("AABBCC/DDDEEE/FFGGHH/IIJJKK");
    }
}
